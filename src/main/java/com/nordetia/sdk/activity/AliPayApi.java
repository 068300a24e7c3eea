/*
 * Pays through the Alipay client. It posts the order parameters to the submit-order endpoint and,
 * on an OK code, runs the blocking `PayTask.pay` on a new thread with the returned submit data.
 * The raw result string goes to `payResultHandler` as message 1; any other code shows the server's
 * message as a toast and stops.
 */
package com.nordetia.sdk.activity;

import com.alipay.sdk.app.PayTask;
import com.nordetia.sdk.api2.NetworkRequests;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.handler.PayResultHandler;
import com.nordetia.sdk.model.SubmitDataResponse;
import com.nordetia.sdk.net.ErrorLoggingCallback;
import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.util.JsonListParser;
import com.nordetia.sdk.util.PayStatus;
import com.nordetia.sdk.util.SdkUtils;
import com.nordetia.sdk.view.BaseActivity;

/**
 * 支付宝原生支付：向服务器取签名后的订单信息，交给支付宝客户端支付
 */
public class AliPayApi {

    /**
     * Receives message what=1 whose `obj` is the raw result string from `PayTask`.
     */
    private PayResultHandler payResultHandler;

    public AliPayApi(BaseActivity activity, PayResultHandler payResultHandler) {
        this.payResultHandler = payResultHandler;
    }

    public void startPay(final BaseActivity activity, PayParam param) {
        NetworkRequests.requestWithResponse(activity, new ErrorLoggingCallback() {
            @Override
            public void onCompletedUIBiz(ResponseData response) {
                handleOrderResponse((SubmitDataResponse) response);
            }

            public void handleOrderResponse(final SubmitDataResponse response) {
                if (!PayStatus.StatusCode.CODE_OK.equals(response.getCode())) {
                    SdkUtils.showToast(activity, response.getMessage());
                    return;
                }
                // 支付宝支付需在子线程中调用，结果以消息1交给PayResultHandler
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // `PayTask.pay` blocks until the Alipay flow returns, which is why it runs
                        // on this separate thread and not on the callback's.
                        String result = new PayTask(activity).pay(response.getSubmitData(), true);
                        // `sendToTarget` queues the message on the handler's own thread, so result
                        // handling runs there and not on this worker thread.
                        payResultHandler.obtainMessage(1, result).sendToTarget();
                    }
                }).start();
            }
        }, "https://sdk.paygateway.example/api/submitOrder.htm", JsonListParser.toRequestParams(param), new SubmitDataResponse());
    }
}
