/*
 * Opens the Heepay payment page for an order. The order is posted to the submit-order endpoint,
 * and on an OK code the returned tokenId, agentId and billNo are joined with the pay type into one
 * comma-separated string. Any other code shows the server's message as a toast and stops.
 */
package com.nordetia.sdk.activity;

import com.heepay.plugin.api.HeepayPlugin;
import com.nordetia.sdk.api2.NetworkRequests;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.model.OrderInfoResponse;
import com.nordetia.sdk.net.ErrorLoggingCallback;
import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.util.JsonListParser;
import com.nordetia.sdk.util.PayStatus;
import com.nordetia.sdk.util.SdkUtils;
import com.nordetia.sdk.view.BaseActivity;

/**
 * 汇付宝支付宝支付：向服务器取tokenId、agentId、billNo，打开汇付宝的支付页，
 * 结果以resultCode 0x1020返回BaseActivity.onActivityResult
 */
public class HfbAliPayApi {

    // 汇付宝支付类型：22 支付宝，30 微信
    private final String payType;

    public HfbAliPayApi(BaseActivity activity) {
        this(activity, "22");
    }

    /**
     * Lets a subclass choose the pay type; the public constructor passes "22".
     */
    protected HfbAliPayApi(BaseActivity activity, String payType) {
        this.payType = payType;
    }

    public void startPay(final BaseActivity activity, PayParam param) {
        NetworkRequests.requestWithResponse(activity, new ErrorLoggingCallback() {
            @Override
            public void onCompletedUIBiz(ResponseData response) {
                openPay((OrderInfoResponse) response);
            }

            public void openPay(OrderInfoResponse response) {
                if (!PayStatus.StatusCode.CODE_OK.equals(response.getCode())) {
                    SdkUtils.showToast(activity, response.getMessage());
                    return;
                }
                // With token "T", agent "A", bill "B" and type "22", the plugin gets "T,A,B,22";
                // the fields must keep this order.
                HeepayPlugin.pay(activity, response.getTokenId() + "," + response.getAgentId() + ","
                        + response.getBillNo() + "," + payType);
            }
        }, "https://sdk.paygateway.example/api/submitOrder.htm", JsonListParser.toRequestParams(param), new OrderInfoResponse());
    }
}
