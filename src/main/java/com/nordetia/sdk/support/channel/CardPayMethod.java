/*
 * Submits a game card or phone recharge order to the gateway. When the response reaches the UI
 * callback, it opens WapPayActivity at the returned URL with a query param holding the partner and
 * pay ids.
 */
package com.nordetia.sdk.support.channel;

import com.nordetia.sdk.activity.WapPayActivity;
import com.nordetia.sdk.api2.NetworkRequests;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.bean.QueryOrderParam;
import com.nordetia.sdk.model.UrlResponse;
import com.nordetia.sdk.net.ErrorLoggingCallback;
import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.util.JsonListParser;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.view.BaseActivity;

/*
* 描述：  游戏点卡和话费支付相同步骤，通用
*/
public class CardPayMethod implements PayMethod {
    private BaseActivity activity;

    public CardPayMethod(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void pay(final PayParam param) {
        NetworkRequests.requestWithResponse(activity, new ErrorLoggingCallback(){
            @Override
            public void onCompletedUIBiz(ResponseData response) {
                // The cast relies on the response being a UrlResponse; any other ResponseData type
                // throws ClassCastException.
                handleUrlResponse((UrlResponse) response);
            }

            public void handleUrlResponse(UrlResponse response){
                // Runs the base callback's handling of the response before navigating.
                super.onCompletedUIBiz (response);
                QueryOrderParam mQueryOrderParam = new QueryOrderParam ();
                // The ids come from the param captured when pay was called, not from the response.
                mQueryOrderParam.setPartnerid (param.getPartnerid ());
                mQueryOrderParam.setPayid (param.getPayid ());
                PayNavigator.startActivityWithQuery (activity,
                        WapPayActivity.class, mQueryOrderParam, null, response.getUrl ());
            }
        }, "https://sdk.paygateway.example/api/submitOrder.htm", JsonListParser.toRequestParams(param), new UrlResponse());
    }
}
