/*
 * Callback adapter whose onError logs the message and whose two completion methods do nothing, so
 * subclasses override only the methods they need.
 */
package com.nordetia.sdk.net;

import android.util.Log;

public abstract class ErrorLoggingCallback<E extends ResponseData> implements RequestTask.Callback<E> {

    private static final long serialVersionUID = 3682725956091187240L;
    private String TAG = "callback";

    @Override
    public void onError(String errorMessage) {
        Log.e(TAG, errorMessage);
    }

    @Override
    public void onCompleted(E responseObj) {
    }

    @Override
    public void onCompletedUIBiz(E responseObj) {
    }
}
