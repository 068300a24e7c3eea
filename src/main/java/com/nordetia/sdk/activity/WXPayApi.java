/*
 * Pays through the WeChat client. It posts the order to the submit-order endpoint and keeps the
 * reply as raw JSON. On an OK code it copies the prepay fields into a `PayReq`, registers the app
 * id and sends the request; any other code shows the server's message as a toast.
 */
package com.nordetia.sdk.activity;

import com.nordetia.sdk.api2.NetworkRequests;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.model.RawJsonResponse;
import com.nordetia.sdk.net.ErrorLoggingCallback;
import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.util.JsonListParser;
import com.nordetia.sdk.util.PayStatus;
import com.nordetia.sdk.util.SdkUtils;
import com.nordetia.sdk.view.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信原生支付：向服务器取预支付信息，通过微信客户端发起支付，结果以WX_PAY_CODE返回支付页
 */
public class WXPayApi {

    public WXPayApi(BaseActivity activity) {
    }

    public void startPay(final BaseActivity activity, PayParam param) {
        NetworkRequests.requestWithResponse(activity, new ErrorLoggingCallback() {
            @Override
            public void onCompletedUIBiz(ResponseData response) {
                sendPayReq((RawJsonResponse) response);
            }

            public void sendPayReq(RawJsonResponse response) {
                if (!PayStatus.StatusCode.CODE_OK.equals(response.getCode())) {
                    SdkUtils.showToast(activity, response.getMessage());
                    return;
                }
                // `optString` yields an empty string for a missing key, so an absent field reaches
                // WeChat as "" and not as null.
                JSONObject prepay = response.getRawJson();
                PayReq req = new PayReq();
                req.appId = prepay.optString("appid");
                req.partnerId = prepay.optString("partnerid");
                req.prepayId = prepay.optString("prepayid");
                // The JSON key "package" maps to `packageValue`, since `package` is a Java
                // keyword.
                req.packageValue = prepay.optString("package");
                req.nonceStr = prepay.optString("noncestr");
                req.timeStamp = prepay.optString("timestamp");
                req.sign = prepay.optString("sign");
                // The app id comes from the server reply, so the API is created and registered per
                // payment, before `sendReq`.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
                api.registerApp(req.appId);
                api.sendReq(req);
            }
        }, "https://sdk.paygateway.example/api/submitOrder.htm", JsonListParser.toRequestParams(param), new RawJsonResponse());
    }
}
