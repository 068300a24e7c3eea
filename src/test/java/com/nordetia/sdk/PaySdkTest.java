package com.nordetia.sdk;

import static com.nordetia.sdk.SdkTestHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {

    private static PayParam order(String payId) {
        PayParam param = new PayParam();
        param.setPayid(payId);
        return param;
    }

    @Test
    public void startPayOnInitializedSdkOpensPayScreen() {
        Activity host = startHost();
        host.getSharedPreferences("fanwei_pay", Context.MODE_PRIVATE).edit()
                .putBoolean("initialized", true).putString("imei", "imei-1").putString("imsi", "imsi-1")
                .putString("payinfos", "[{\"id\":1,\"paymethodchannel\":\"okpay\"}]").commit();
        ResourceUtils.setApplication(host.getApplication());

        PaySdk.startPay(host, order("A100"), new RecordingCallback());

        PayActivity pay = next(host, PayActivity.class);
        PayParam param = pay.getPayParam();
        assertEquals("A100", param.getPayid());
        assertEquals(APP_ID, param.getAppid());
        assertEquals(PARTNER_ID, param.getPartnerid());
        assertEquals("test_channel", param.getChannelid());
        assertEquals("imei-1", param.getImei());
        for (String view : new String[]{"fanwei_quick", "fanwei_ali", "fanwei_game_card", "fanwei_recharge_tag", "fanwei_wxpay"}) {
            assertNotNull(view, pay.findViewById(ResourceUtils.getIdRes(pay, view)));
        }
    }
}
