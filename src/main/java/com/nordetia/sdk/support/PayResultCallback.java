/*
 * Passes a payment result code and message to an optional wrapped callback. If the pay activity is
 * still open, it then returns them as the activity's result, finishes the activity, resets the
 * paying state and closes every activity on the stack. Non-success results are ignored while a
 * payment is marked in progress.
 */
package com.nordetia.sdk.support;

import android.content.Intent;
import android.os.Bundle;

import com.nordetia.sdk.activity.HandlerCallback;
import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.api.FanweiSDKConstant;
import com.nordetia.sdk.util.ActivityStack;
import com.nordetia.sdk.util.PayState;

/**
 * @description 支付的最终结果状态，成功、取消、异常
 */
public class PayResultCallback implements HandlerCallback {

    private PayActivity activity;
    private HandlerCallback callback;

    public PayResultCallback(PayActivity activity, HandlerCallback callback){
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void processResult(int rc, String message) {

        // While a payment is still in progress, only a success code gets through. Failure or
        // cancel results are dropped until the paying flag clears.
        if(FanweiSDKConstant.PAY_RESULT_SUCCESS != rc && PayState.paying) return;

        if(null != callback) callback.processResult(rc, message);

        if(null != activity && !activity.isFinishing()){
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putInt("code", rc);
            mBundle.putString("message", message);
            mIntent.putExtras(mBundle);
            // The result code doubles as the activity result code, so the caller can read it both
            // from resultCode and from the "code" extra.
            activity.setResult(rc, mIntent);
            activity.finish();

            // The pay state is reset only on this branch; with a null or finishing activity the
            // paying flag stays as it was.
            PayState.reset();
            ActivityStack.getInstance().finishAll();
        }
    }
}
