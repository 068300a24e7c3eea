/*
 * Starts a WeChat payment through HfbWXPayApi, which is created once with the activity and reused
 * on each pay call.
 */
package com.nordetia.sdk.support.channel;

import com.nordetia.sdk.activity.HfbWXPayApi;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.view.BaseActivity;

/*
* 描述：  何付宝微信支付
*/
public class HfbWxPayMethod implements  PayMethod{

    private HfbWXPayApi hfbWxPayApi;
    private BaseActivity activity;

    public HfbWxPayMethod(BaseActivity activity) {
        hfbWxPayApi = new HfbWXPayApi(activity);
        this.activity = activity;
    }

    @Override
    public void pay(PayParam payParam) {
        hfbWxPayApi.startPay(activity, payParam);
    }
}
