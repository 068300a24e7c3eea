/*
 * Submits the order to the gateway for online WAP payment. On a response with an OK code, it opens
 * WapPayActivity with the returned pay URL, the activity's PayParam, a new PayData and a query
 * param holding the pay and partner ids. A non-OK code only shows a toast, and a null activity or
 * response ends handling without any message.
 */
package com.nordetia.sdk.support.channel;

import com.nordetia.sdk.activity.WapPayActivity;
import com.nordetia.sdk.api2.NetworkRequests;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.bean.QueryOrderParam;
import com.nordetia.sdk.model.PayResponse;
import com.nordetia.sdk.net.ErrorLoggingCallback;
import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.util.JsonListParser;
import com.nordetia.sdk.util.PayData;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.util.PayStatus;
import com.nordetia.sdk.util.SdkUtils;
import com.nordetia.sdk.view.BaseActivity;

import java.util.Map;

/*
* 描述：  在线支付-WAP
*/
public class WapPayMethod implements PayMethod {
    private BaseActivity activity;

    public WapPayMethod(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 提交网关订单号
     */
    private void submitWapOrder(final PayParam param) {
        NetworkRequests.requestWithResponse(activity, new ErrorLoggingCallback() {
            @Override
            public void onCompletedUIBiz(ResponseData response) {
                // The cast relies on the response being a PayResponse; any other ResponseData type
                // throws ClassCastException.
                handlePayResponse((PayResponse)response);
            }

            /**
             * 处理订单支付的响应
             */
            public void handlePayResponse(PayResponse response) {
                // The activity is set only in the constructor, so this check matters only for a
                // method built with a null activity.
                if (activity == null){
                    return;
                }

                if (null == response) {
                    return;
                }

                // A code other than OK shows the server's message and stays on the pay screen.
                if (!PayStatus.StatusCode.CODE_OK.equals(response.getCode())) {
                    SdkUtils.showToast(activity, response.getMessage());
                    return;
                }
                PayData payData = new PayData();
                QueryOrderParam mQueryOrderParam = new QueryOrderParam();
                // These ids are read from the activity's PayParam when the response arrives, not
                // from the param that was submitted.
                mQueryOrderParam.setPayid(activity.getPayParam().getPayid());
                mQueryOrderParam.setPartnerid(activity.getPayParam().getPartnerid());

                Map<String, Object> submitResult = response.getPayData();
                // If "payurl" is missing, String.valueOf passes the literal text "null" as the
                // URL. A null submitResult map throws instead.
                PayNavigator.startActivityWithParams(activity,
                        WapPayActivity.class, payData, String.valueOf(submitResult.get("payurl")),
                        activity.getPayParam(), mQueryOrderParam);
            }
        }, "https://sdk.paygateway.example/api/submitOrder.htm", JsonListParser.toRequestParams(param), new PayResponse());
    }


    @Override
    public void pay(PayParam param) {
        // Only sends the request; navigation happens later, in the response callback.
        submitWapOrder(param);
    }
}
