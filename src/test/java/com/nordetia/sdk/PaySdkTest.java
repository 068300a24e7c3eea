/*
 * Robolectric tests that drive PaySdk.init and PaySdk.startPay from a host activity that
 * SdkTestHost starts, against the shared PaymentServer. On the success path init returns true at
 * once and finishes in the background. The tests then idle the main looper through waitFor until
 * the PrepareTask has run or a toast has appeared, and read what init left in the "fanwei_pay"
 * shared preferences. The no-network and no-app-id cases return false straight away and show a
 * toast. The startPay tests cover an uninitialized SDK, which initializes first, and preferences
 * seeded as if init had already run.
 */
package com.nordetia.sdk;

import static com.nordetia.sdk.SdkTestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.net.RequestTask;
import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.support.PrepareTask;
import com.nordetia.sdk.util.ResourceUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {

    /** A host app whose assets hold no fanwei-sdk.properties. */
    public static class HostWithoutProperties extends Application {
        /**
         * Builds Resources over a new, empty AssetManager, so the SDK finds no properties asset;
         * display metrics and configuration are copied from the real resources.
         */
        @Override
        public Resources getResources() {
            Resources resources = super.getResources();
            return new Resources(new AssetManager(), resources.getDisplayMetrics(), resources.getConfiguration());
        }
    }

    /**
     * Same file name and mode the SDK saves into, as the assertions below show; tests read and
     * seed the SDK's state through it.
     */
    private static SharedPreferences preferences(Activity host) {
        return host.getSharedPreferences("fanwei_pay", Context.MODE_PRIVATE);
    }

    @Test
    public void initStoresTheServersConfigAndRunsTheTask() throws Exception {
        // Registers APP_ID with two channels; the server numbers them as configs 1 and 2, so index
        // 1 of payinfos must be alipaysdk.
        Activity host = startHost("okpay", "alipaysdk");
        final AtomicBoolean prepared = new AtomicBoolean();

        // Waiting for prepare below is what tells the test that the background init has stored the
        // server's answer.
        assertTrue(PaySdk.init(host, true, new PrepareTask() {
            public void prepare() {
                prepared.set(true);
            }
        }));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prepared.get();
            }
        });

        SharedPreferences preferences = preferences(host);
        assertTrue(preferences.getBoolean("initialized", false));
        // Stored as true because init was called with true as its second argument.
        assertTrue(preferences.getBoolean("horizontal", false));
        assertEquals("测试游戏", preferences.getString("firmname", null));
        assertEquals(APP_ID, preferences.getString("appid", null));
        assertEquals(PARTNER_ID, preferences.getString("partnerid", null));
        // Checked only for being non-empty, not for a particular value.
        assertFalse(preferences.getString("imei", "").isEmpty());
        // payinfos holds the server's configs array as JSON text.
        JSONArray configs = new JSONArray(preferences.getString("payinfos", null));
        assertEquals("alipaysdk", configs.getJSONObject(1).getString("paymethodchannel"));
    }

    @Test
    public void initWithoutNetworkStops() {
        Activity host = startHost();
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init fails synchronously and returns false before any request is
        // made.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertFalse(PaySdk.init(host, false));
        // The expected text is resolved by resource name through ResourceUtils rather than written
        // out.
        assertEquals(host.getString(ResourceUtils.getStringRes(host, "network_not_available")), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = HostWithoutProperties.class)
    public void initWithoutAppIdStops() {
        Activity host = startHost();

        assertFalse(PaySdk.init(host, false));
        assertEquals("APP_ID不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initRefusedByTheServerLeavesSdkUninitialized() throws Exception {
        // Registers APP_ID under a different partner id, so the server's init rejects the request
        // because partnerid does not match. init still returns true, because the refusal only
        // arrives later as a toast.
        server().addApp(APP_ID, "another-partner", "测试游戏", "okpay");
        Activity host = startHost();

        assertTrue(PaySdk.init(host, false));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "初始化数据出错！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(preferences(host).getBoolean("initialized", false));
    }

    @Test
    public void requestWithoutCallbackIsStillSent() throws Exception {
        Activity host = startHost();
        String report = "{\"errorinfos\":\"sent without a callback\"}";

        // The callback argument is null; the server's exceptionCollect handler keeps each posted
        // body, which is how the test sees that the request was sent.
        new RequestTask<ResponseData>(host, new ResponseData(), null, false, false,
                "http://sdk.payment.example/api/exceptionCollect.htm", report).start();

        // Reads the last report, since the server is a static singleton and earlier tests may have
        // added reports.
        assertEquals("sent without a callback", server().reports().get(server().reports().size() - 1).getString("errorinfos"));
    }

    @Test
    public void startPayInitializesFirstThenOpensPayScreen() throws Exception {
        Activity host = startHost("okpay");

        // startPay on an SDK that has not run init; openPayScreen waits until the host starts an
        // activity, then builds that activity.
        PayActivity pay = openPayScreen(host, "A100", new RecordingCallback());

        assertTrue(preferences(host).getBoolean("initialized", false));
        assertEquals("A100", pay.getPayParam().getPayid());
    }

    @Test
    public void startPayOnInitializedSdkOpensPayScreen() {
        Activity host = startHost();
        // Seeds the preferences as a finished init would leave them; commit writes synchronously,
        // so they are in place before startPay reads them.
        preferences(host).edit().putBoolean("initialized", true).putString("imei", "imei-1").putString("imsi", "imsi-1")
                .putString("payinfos", "[{\"id\":1,\"paymethodchannel\":\"okpay\"}]").commit();
        // No init runs in this test, so ResourceUtils is handed the application directly.
        ResourceUtils.setApplication(host.getApplication());
        PayParam order = new PayParam();
        order.setPayid("A200");

        PaySdk.startPay(host, order, new RecordingCallback());

        // next fails unless the started intent targets PayActivity, and builds the activity from
        // that intent, so getPayParam reflects what startPay sent.
        PayActivity pay = next(host, PayActivity.class);
        PayParam param = pay.getPayParam();
        assertEquals("A200", param.getPayid());
        // Only payid was set on the order; startPay filled in the remaining fields, with imei
        // taken from the seeded preferences.
        assertEquals(APP_ID, param.getAppid());
        assertEquals(PARTNER_ID, param.getPartnerid());
        assertEquals("test_channel", param.getChannelid());
        assertEquals("imei-1", param.getImei());
        // The view name is used as the assertion message, so a failure names the layout id that is
        // missing from the pay screen.
        for (String view : new String[]{"fanwei_quick", "fanwei_ali", "fanwei_game_card", "fanwei_recharge_tag", "fanwei_wxpay"}) {
            assertNotNull(view, pay.findViewById(ResourceUtils.getIdRes(pay, view)));
        }
    }
}
