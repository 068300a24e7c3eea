/*
 * Delivers a finished request's ResponseData to a RequestTask.Callback on the looper of the thread
 * that created this handler.
 */
package com.nordetia.sdk.handler;

import android.os.Handler;
import android.os.Message;

import com.nordetia.sdk.net.RequestTask;
import com.nordetia.sdk.net.ResponseData;

public class CallbackHandler extends Handler {

    private RequestTask.Callback callback;

    public CallbackHandler(RequestTask.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Reads the "response" bundle entry; a message without it passes null to the callback.
        ResponseData response = (ResponseData) msg.getData().getSerializable("response");
        if (callback != null) {
            callback.onCompletedUIBiz(response);
        }
    }
}
