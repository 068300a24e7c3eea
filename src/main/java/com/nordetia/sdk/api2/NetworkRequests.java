/*
 * Static entry points that each build a RequestTask around a response object and start it at once.
 * Every method here passes true for running in a worker thread, so the callback's onCompleted runs
 * off the calling thread. Only requestWithResponse asks for a progress dialog, and RequestTask
 * allows one only when the context is an Activity.
 */
package com.nordetia.sdk.api2;

import android.content.Context;

import com.nordetia.sdk.model.AppConfigResponse;
import com.nordetia.sdk.model.PayConfigResponse;
import com.nordetia.sdk.model.RawJsonResponse;
import com.nordetia.sdk.net.RequestTask;
import com.nordetia.sdk.net.ResponseData;

/**
 * Needed because the raw RequestTask.Callback is handed to the generic RequestTask constructor.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class NetworkRequests {
    public static void initSdk(Context context, RequestTask.Callback callback, String param) {
        new RequestTask(context, new AppConfigResponse(), callback, false, true, "http://sdk.payment.example/api/init.htm", param).start();
    }

    public static void requestConfig(Context context, RequestTask.Callback callback, String configUrl, String param) {
        new RequestTask(context, new PayConfigResponse(), callback, false, true, configUrl, param).start();
    }

    // The caller supplies the response subclass, so that subclass's parseResponse decides which
    // fields get filled.
    public static void requestWithResponse(Context context, RequestTask.Callback callback, String url, String param,
                                           ResponseData response) {
        new RequestTask(context, response, callback, true, true, url, param).start();
    }

    public static void reportException(Context context, RequestTask.Callback callback, String param) {
        new RequestTask(context, new ResponseData(), callback, false, true, "http://sdk.payment.example/api/exceptionCollect.htm", param).start();
    }

    public static void requestRawJson(Context context, RequestTask.Callback callback, String url, String param) {
        new RequestTask(context, new RawJsonResponse(), callback, false, true, url, param).start();
    }

}
