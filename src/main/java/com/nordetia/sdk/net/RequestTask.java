/*
 * Runs one POST for a given response object, either on a new thread or on the caller's thread, and
 * reports back through a Callback. start may show a progress dialog first. handleRequest then
 * calls performRequest, which uses RequestHandler, closes the dialog, calls onCompleted directly
 * and then posts the response in a Bundle to a CallbackHandler. Only SdkException and
 * JSONException reach onError; network and data errors arrive through onCompleted, with code 100
 * on the response.
 */
package com.nordetia.sdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nordetia.sdk.activity.NetProgressDialog;
import com.nordetia.sdk.exception.SdkException;
import com.nordetia.sdk.handler.CallbackHandler;

import org.json.JSONException;

public class RequestTask<E extends ResponseData> implements Runnable {

    /**
     * onCompleted runs on the thread that performed the request; the same response is then sent as
     * a message to the CallbackHandler built from this callback.
     */
    public interface Callback<E extends ResponseData> {
        void onCompleted(E responseObj);

        void onCompletedUIBiz(E responseObj);

        void onError(String errorMessage);
    }

    private NetProgressDialog progressDialog;
    private E response;
    private Context context;
    private Callback<E> callback;
    private Handler handler;
    private boolean showProgress;
    private boolean inThread;
    private String url;
    private String json;

    public RequestTask(Context context, E responseObj, Callback<E> callback, boolean showProgressDialog, boolean inThread, String url, String param) {
        // A progress dialog is allowed only for an Activity context; any other context turns it
        // off whatever the argument says.
        if (context instanceof Activity) {
            this.showProgress = showProgressDialog;
        } else {
            this.showProgress = false;
        }
        this.inThread = inThread;
        if (this.showProgress) {
            this.progressDialog = new NetProgressDialog(context, null);
        }
        this.response = responseObj;
        setContext(context);
        this.callback = callback;
        this.url = url;
        this.json = param;

        // The handler is created here, on the thread that constructs the task, not on the worker
        // thread.
        handler = new CallbackHandler(callback);
    }

    public void start() {
        // If showing the dialog throws, start returns without sending the request, and no callback
        // is called.
        if (showProgress && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setCanceledOnTouchOutside(false);
            try {
                progressDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
        }
        // With inThread true, the request runs in run() on a new thread; otherwise handleRequest
        // blocks the caller until the callbacks return.
        if (inThread) {
            new Thread(this).start();
        } else {
            handleRequest();
        }
    }

    private void handleRequest() {
        try {
            performRequest();
        } catch (JSONException e) {
            dismissProgress();
            if (callback != null) {
                callback.onError("数据异常，请重试");
            }
        } catch (SdkException e) {
            dismissProgress();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void run() {
        handleRequest();
    }

    public void performRequest() throws JSONException, SdkException {
        RequestHandler<E> requestHandler = new RequestHandler<E>();
        // A null body is replaced with the text of an empty JSON object.
        if (json == null) {
            json = "{ }";
        }
        requestHandler.setResponse(response);
        requestHandler.sendRequest(url, json);
        // The dialog is closed before any callback is called.
        dismissProgress();
        if (callback != null) {
            callback.onCompleted(response);
            Message message = this.handler.obtainMessage();
            Bundle bundle = new Bundle();
            // Possible because ResponseData implements Serializable; the response is stored under
            // the key response.
            bundle.putSerializable("response", response);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    public void dismissProgress() {
        if (showProgress) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Clearing the reference makes any later call do nothing.
                progressDialog = null;
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
