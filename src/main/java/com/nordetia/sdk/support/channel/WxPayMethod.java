/*
 * Starts a WeChat payment through WXPayApi, which is created with the activity in the constructor
 * and reused on each pay call.
 */
package com.nordetia.sdk.support.channel;

import com.nordetia.sdk.activity.WXPayApi;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.view.BaseActivity;

/*
* 描述：  微信原生api
*/
public class WxPayMethod implements PayMethod {

    private WXPayApi wxPayApi;
    private BaseActivity activity;

    public WxPayMethod(BaseActivity activity) {
        this.activity = activity;
        wxPayApi = new WXPayApi(activity);
    }
    @Override
    public void pay(PayParam param) {
        wxPayApi.startPay(activity, param);
    }
}
