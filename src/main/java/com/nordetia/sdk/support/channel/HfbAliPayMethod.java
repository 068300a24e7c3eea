/*
 * Starts an Alipay payment through HfbAliPayApi on the given activity; unlike AliPayMethod, no
 * PayResultHandler is supplied.
 */
package com.nordetia.sdk.support.channel;

import com.nordetia.sdk.activity.HfbAliPayApi;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.view.BaseActivity;

/*
* 描述：  何付宝支付宝支付
*/
public class HfbAliPayMethod implements  PayMethod{
    private HfbAliPayApi hfbAliPayApi;
    private BaseActivity activity;

    public HfbAliPayMethod(BaseActivity activity) {
        hfbAliPayApi = new HfbAliPayApi(activity);
        this.activity = activity;
    }

    @Override
    public void pay(PayParam payParam) {
        hfbAliPayApi.startPay(activity, payParam);
    }
}
