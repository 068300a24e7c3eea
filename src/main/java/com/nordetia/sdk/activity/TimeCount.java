/*
 * Counts down on the pay screen; when time runs out it reports `PAY_RESULT_FAIL` with a timeout
 * message through `PayNavigator`. Ticks do nothing.
 */
package com.nordetia.sdk.activity;

import android.app.Activity;
import android.os.CountDownTimer;

import com.nordetia.sdk.api.FanweiSDKConstant;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.view.BaseActivity;

/**
 * 支付页计时，时间到时支付按失败结束
 */
public class TimeCount extends CountDownTimer {

    private Activity activity;

    public TimeCount(long millisInFuture, long countDownInterval, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // A screen that is already closing reports nothing, so a finished payment never gets a
        // late timeout result.
        if (activity.isFinishing()) {
            return;
        }
        PayResult payResult = new PayResult();
        payResult.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
        payResult.setMessage("支付超时");
        // The activity must be a `BaseActivity`, or this cast throws `ClassCastException`.
        PayNavigator.notifyPayResult((BaseActivity) activity, payResult);
    }
}
