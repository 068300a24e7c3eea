/*
 * Shows the pay-option views and starts the chosen channel. On setup it wraps the current
 * `PayState.handlerCallback` in a `PayResultCallback`, starts the activity-stack timer and
 * registers the WeChat pay listener. Each click passes the guard against fast double clicks, then
 * asks `PayMethodFactory` for a `PayMethod` by view id and calls its `pay` with the inherited
 * `payParam`.
 */
package com.nordetia.sdk.activity;

import android.view.View;

import com.nordetia.sdk.api.FanweiSDKConstant;
import com.nordetia.sdk.support.PayResultCallback;
import com.nordetia.sdk.support.channel.PayMethod;
import com.nordetia.sdk.support.channel.PayMethodFactory;
import com.nordetia.sdk.util.ActivityStack;
import com.nordetia.sdk.util.PayState;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.util.SdkUtils;
import com.nordetia.sdk.view.BaseActivity;

/**
 * 支付页：展示各支付方式，点击后由对应通道发起支付
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each name must exist as a view id in the "fanwei_pay" layout; a missing one makes
     * `findViewById` return null and `portraitLayout` throw.
     */
    private static final String[] PAY_METHOD_VIEWS = {"fanwei_quick", "fanwei_ali", "fanwei_game_card",
            "fanwei_recharge_tag", "fanwei_wxpay"};

    @Override
    protected void initUI() {
        super.initUI();
        // 每个支付结果都经由此回调通知接入方，并关闭SDK的页面
        PayState.handlerCallback = new PayResultCallback(this, PayState.handlerCallback);
        ActivityStack.getInstance().startTimer(this);
        regWXPayListener();
    }

    @Override
    protected void portraitLayout() {
        setContentView(ResourceUtils.getLayoutRes(this, "fanwei_pay"));
        for (String viewName : PAY_METHOD_VIEWS) {
            findViewById(ResourceUtils.getIdRes(this, viewName)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (isFastDoubleClick()) {
            return;
        }
        PayMethod payMethod = PayMethodFactory.createPayMethod(view.getId(), this, configs);
        // A null pay method means no channel matched this view with the current `configs`; the
        // user sees `CHANNEL_ERROR` and nothing is paid.
        if (payMethod == null) {
            SdkUtils.showToast(this, FanweiSDKConstant.CHANNEL_ERROR);
            return;
        }
        payMethod.pay(payParam);
    }
}
