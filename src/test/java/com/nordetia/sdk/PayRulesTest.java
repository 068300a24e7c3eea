/*
 * Checks the pay rules on a pay screen built directly from a PayParam extra. It covers
 * JsonListParser's bean conversions and PayMethodFactory's choice of channel class. It also maps
 * Alipay status strings, activity results and WeChat codes to the code and message the host
 * callback receives. The @Before method points the shared PayState at a fresh recording callback,
 * so each test reads its mapped results back in order.
 */
package com.nordetia.sdk;

import static com.nordetia.sdk.SdkTestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Message;

import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.bean.PayMethodConfig;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.handler.PayResultHandler;
import com.nordetia.sdk.support.channel.AliPayMethod;
import com.nordetia.sdk.support.channel.HfbAliPayMethod;
import com.nordetia.sdk.support.channel.HfbWxPayMethod;
import com.nordetia.sdk.support.channel.PayMethodFactory;
import com.nordetia.sdk.util.JsonListParser;
import com.nordetia.sdk.util.PayState;
import com.nordetia.sdk.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private PayActivity pay;
    private RecordingCallback callback;

    /** A pay screen whose results go straight to a recording host callback. */
    @Before
    public void openPayScreen() {
        Activity host = startHost();
        PayParam param = new PayParam();
        param.setPayid("R100");
        // The PayParam goes in under the "key" extra, where the pay screen reads its order.
        pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("key", param)).setup().get();
        callback = new RecordingCallback();
        // PayState is shared static state, so every test sets the host and callback here and
        // results land only in this test's callback.
        PayState.activity = host;
        PayState.handlerCallback = callback;
    }

    @Test
    public void jsonListParserWritesBeansAndReadsLists() throws Exception {
        PayParam param = new PayParam();
        param.setPayid("R1");
        param.setPaymethodchannel("okpay");
        JSONObject json = new JSONObject(JsonListParser.toRequestParams(param));
        assertEquals("R1", json.getString("payid"));
        assertEquals("okpay", json.getString("paymethodchannel"));
        // The null imei is left out of the JSON, and isNull is true for a missing key.
        assertTrue(json.isNull("imei"));
        Map<String, Object> map = new HashMap<>();
        map.put("appid", "10001");
        assertEquals("{\"appid\":\"10001\"}", JsonListParser.toJson(map));

        // The number id goes to an Integer field and the string fields keep their text; the second
        // element has no id, so its id stays null.
        List<PayMethodConfig> configs = JsonListParser.parseList(
                "[{\"id\":3,\"paymethodchannel\":\"alipaysdk\",\"minmoney\":\"1\"},{\"paymethodchannel\":\"okpay\"}]",
                PayMethodConfig.class);
        assertEquals(2, configs.size());
        assertEquals(Integer.valueOf(3), configs.get(0).getId());
        assertEquals("alipaysdk", configs.get(0).getPaymethodchannel());
        assertEquals("1", configs.get(0).getMinmoney());
        assertNull(configs.get(1).getId());
        assertTrue(JsonListParser.parseList("", PayMethodConfig.class).isEmpty());
    }

    /**
     * Builds a channel config array with only paymethodchannel set, e.g. ("a", "b") gives
     * [{"paymethodchannel":"a"},{"paymethodchannel":"b"}]; the comma check length > 1 is true once
     * something follows the "[".
     */
    private List<PayMethodConfig> channels(String... names) {
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            json.append(json.length() > 1 ? "," : "").append("{\"paymethodchannel\":\"").append(name).append("\"}");
        }
        return JsonListParser.parseList(json.append("]").toString(), PayMethodConfig.class);
    }

    private int id(String name) {
        return ResourceUtils.getIdRes(pay, name);
    }

    @Test
    public void factoryPrefersNativeChannelAndMatchesExactNames() {
        // alipaysdk is chosen over alipaysdkhfb even though it comes second, and the factory
        // writes the chosen name into the screen's PayParam.
        assertTrue(PayMethodFactory.createPayMethod(id("fanwei_ali"), pay, channels("alipaysdkhfb", "alipaysdk")) instanceof AliPayMethod);
        assertEquals("alipaysdk", pay.getPayParam().getPaymethodchannel());
        // Names match case-sensitively, so ALIPAYSDK does not count and the Heepay Ali method is
        // chosen.
        assertTrue(PayMethodFactory.createPayMethod(id("fanwei_ali"), pay, channels("ALIPAYSDK", "alipaysdkhfb")) instanceof HfbAliPayMethod);
        assertEquals("alipaysdkhfb", pay.getPayParam().getPaymethodchannel());
        assertTrue(PayMethodFactory.createPayMethod(id("fanwei_wxpay"), pay, channels("wxpaysdkhfb")) instanceof HfbWxPayMethod);
        // Neither wxpaysdk nor okpay fits the WeChat button, so no method is made; an id of 0
        // matches no button and also gives null.
        assertNull(PayMethodFactory.createPayMethod(id("fanwei_wxpay"), pay, channels("wxpaysdk", "okpay")));
        assertNull(PayMethodFactory.createPayMethod(0, pay, channels("okpay")));
    }

    @Test
    public void alipayResultStatusMapsToResultCodes() {
        PayResultHandler handler = new PayResultHandler(pay);
        // Pairs of Alipay resultStatus and the expected result code, e.g. 9000 gives 0 and 6001
        // gives 2, while 4006 and 8000 both give 1.
        String[][] cases = {{"9000", "0"}, {"4001", "4"}, {"4006", "1"}, {"6001", "2"}, {"6002", "3"}, {"8000", "1"}};
        for (String[] c : cases) {
            // Message what 1 carries the Alipay result string; the memo becomes the message, e.g.
            // memo={m9000} gives m9000.
            handler.handleMessage(Message.obtain(handler, 1, "resultStatus={" + c[0] + "};memo={m" + c[0] + "};result={x}"));
        }
        assertEquals("[0:m9000, 4:m4001, 1:m4006, 2:m6001, 3:m6002, 1:m8000]", callback.results.toString());
    }

    @Test
    public void activityResultsAndWechatCodesMapToResultCodes() {
        // With result code 99 the "code" extra decides: 0 is success, no extra is cancel, 1 is
        // failure.
        shadowOf(pay).callOnActivityResult(100, 99, new Intent().putExtra("code", 0));
        shadowOf(pay).callOnActivityResult(100, 99, new Intent());
        shadowOf(pay).callOnActivityResult(100, 99, new Intent().putExtra("code", 1));
        // With result code 0x1020 the respCode extra decides instead: "01" is success, "00" is
        // cancel, "-1" is failure.
        shadowOf(pay).callOnActivityResult(100, 0x1020, new Intent().putExtra("respCode", "01"));
        shadowOf(pay).callOnActivityResult(100, 0x1020, new Intent().putExtra("respCode", "00"));
        shadowOf(pay).callOnActivityResult(100, 0x1020, new Intent().putExtra("respCode", "-1"));
        // WeChat codes arrive through onNewIntent: "-2" gives cancel and "-1" gives failure.
        new Instrumentation().callActivityOnNewIntent(pay, new Intent().putExtra("WX_PAY_CODE", "-2"));
        new Instrumentation().callActivityOnNewIntent(pay, new Intent().putExtra("WX_PAY_CODE", "-1"));
        assertEquals("[0:支付成功, 2:支付取消, 1:支付失败, 0:支付成功, 2:支付取消, 1:支付失败, 2:支付取消, 1:支付失败]",
                callback.results.toString());
    }
}
