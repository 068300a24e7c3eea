/*
 * Starts a native Alipay payment on the given activity, using an AliPayApi that is given a
 * PayResultHandler built for that same activity.
 */
package com.nordetia.sdk.support.channel;

import com.nordetia.sdk.activity.AliPayApi;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.handler.PayResultHandler;
import com.nordetia.sdk.view.BaseActivity;

/*
* 描述：  支付宝原生支付
*/
public class AliPayMethod implements  PayMethod{
    private AliPayApi aliPayApi;
    private BaseActivity activity;
    private PayResultHandler payResultHandler;

    public AliPayMethod(BaseActivity activity) {
        // The handler is built first because the API takes it in its constructor.
        payResultHandler = new PayResultHandler(activity);
        aliPayApi = new AliPayApi(activity, payResultHandler);
        this.activity = activity;
    }

    @Override
    public void pay(PayParam payParam) {
        aliPayApi.startPay(activity, payParam);
    }
}
