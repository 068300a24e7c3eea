/*
 * Fills a PayParam with the partner, app and channel ids from SDK properties and the device ids
 * saved in the "fanwei_pay" preferences, then opens the pay screen with it. A null param does
 * nothing.
 */
package com.nordetia.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.util.SdkUtils;

/*
* 描述：  组装PayParam并启动支付界面
*/
public class PayStarter  implements PrepareTask {

    private PayParam payParam;
    private Activity activity;

    public PayStarter(Activity activity, PayParam param) {
        payParam = param;
        this.activity = activity;
    }

    @Override
    public void prepare() {
        if (null != payParam) {
            // A missing imei or imsi becomes an empty string rather than null.
            SharedPreferences mShared = activity.getSharedPreferences("fanwei_pay", Context.MODE_PRIVATE);
            payParam.setPartnerid(SdkUtils.readProperty("PARTNER_ID"));
            payParam.setImei(mShared.getString("imei", ""));
            payParam.setImsi(mShared.getString("imsi", ""));
            payParam.setAppid(SdkUtils.readProperty("APP_ID"));
            payParam.setChannelid(SdkUtils.readProperty("FANWEI_CHANNEL"));
            // The param is changed in place, so the caller's object also carries these values
            // afterwards.
            PayNavigator.startPayActivity(activity, payParam);
        }
    }
}
