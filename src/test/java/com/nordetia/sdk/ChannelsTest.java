/*
 * Robolectric tests that drive the pay screen through each payment channel. A channel button is
 * clicked and the stubbed client answers. The test then checks the result code and message the
 * host callback recorded, and the channel the test server stored for the order. The SdkTestHost
 * helpers start a host offering the named channels, open the pay screen and step through started
 * activities. A payNextWith call before the click sets what the channel reports, e.g. "9000" for
 * Alipay ends as [0:支付成功].
 */
package com.nordetia.sdk;

import static com.nordetia.sdk.SdkTestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.heepay.plugin.activity.HeepayPayActivity;
import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.activity.WapPayActivity;
import com.nordetia.sdk.api.FanweiSDKConstant;
import com.nordetia.sdk.util.ResourceUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /** Starts the Heepay client's pay screen that the pay screen opened and hands its answer back. */
    private static void answerFromHeepay(PayActivity pay) throws Exception {
        waitForStart(pay);
        // The request is peeked before next() takes the started activity, so the original intent
        // and its request code are still there for receiveResult.
        Intent request = shadowOf(pay).peekNextStartedActivityForResult().intent;
        HeepayPayActivity heepay = next(pay, HeepayPayActivity.class);
        // Hands the Heepay screen's result code and data back to the pay screen as an activity
        // result.
        shadowOf(pay).receiveResult(request, shadowOf(heepay).getResultCode(), shadowOf(heepay).getResultIntent());
    }

    @Test
    public void alipayResultReachesTheHost() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        // With both alipaysdk and alipaysdkhfb offered the native alipaysdk is used, as the stored
        // paymethodchannel shows.
        PayActivity pay = openPayScreen(startHost("okpay", "alipaysdk", "alipaysdkhfb"), "C100", callback);
        PayTask.payNextWith("9000", "支付成功");

        click(pay, "fanwei_ali");
        awaitResult(callback);

        assertEquals("[0:支付成功]", callback.results.toString());
        assertEquals("alipaysdk", server().order("C100").getString("paymethodchannel"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayThroughHeepayAnswersThroughActivityResult() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        // Only the Heepay variant is offered, so the Ali button goes through HeepayPayActivity;
        // its answer "01" ends as success.
        PayActivity pay = openPayScreen(startHost("alipaysdkhfb"), "C200", callback);
        HeepayPayActivity.payNextWith("01");

        click(pay, "fanwei_ali");
        answerFromHeepay(pay);

        assertEquals("[0:支付成功]", callback.results.toString());
        assertEquals("alipaysdkhfb", server().order("C200").getString("paymethodchannel"));
    }

    @Test
    public void wechatAnswerReachesOpenPayScreenAsNewIntent() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        PayActivity pay = openPayScreen(startHost("wxpaysdkt7", "wxpaysdkhfb"), "C300", callback);
        WXAPIFactory.payNextWith(0);

        click(pay, "fanwei_wxpay");
        waitForStart(pay);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        // WeChat answers by starting the pay screen again; here that intent is delivered to the
        // already open screen through onNewIntent.
        new Instrumentation().callActivityOnNewIntent(pay, answer);

        assertEquals("[0:支付成功]", callback.results.toString());
        assertEquals("wxpaysdkt7", server().order("C300").getString("paymethodchannel"));
    }

    @Test
    public void wechatAnswerReachesFreshPayScreen() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        PayActivity pay = openPayScreen(startHost("wxpaysdkt7"), "C400", callback);
        WXAPIFactory.payNextWith(0);

        click(pay, "fanwei_wxpay");
        waitForStart(pay);
        // Finishing the screen before the answer arrives means a newly created pay screen must
        // report the result.
        pay.finish();
        next(pay, PayActivity.class);

        assertEquals("[0:支付成功]", callback.results.toString());
    }

    @Test
    public void wechatThroughHeepayUnpaidIsCancelled() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        PayActivity pay = openPayScreen(startHost("wxpaysdkhfb"), "C500", callback);

        // No answer is set before the click, and the unpaid Heepay result ends as cancel code 2.
        click(pay, "fanwei_wxpay");
        answerFromHeepay(pay);

        assertEquals("[2:支付取消]", callback.results.toString());
        assertEquals("wxpaysdkhfb", server().order("C500").getString("paymethodchannel"));
    }

    @Test
    public void cardPayOpensTheServersUrl() throws Exception {
        PayActivity pay = openPayScreen(startHost("okpay"), "C600", new RecordingCallback());
        // Game card and recharge card share one flow: each button opens the web page at the
        // server's URL with the channel as a query parameter, and records that channel on the same
        // order.
        for (String[] card : new String[][]{{"fanwei_game_card", "gamecard"}, {"fanwei_recharge_tag", "recharge"}}) {
            click(pay, card[0]);
            waitForStart(pay);
            WapPayActivity wap = next(pay, WapPayActivity.class);
            WebView webView = (WebView) wap.findViewById(ResourceUtils.getIdRes(wap, "fanwei_webview"));
            assertEquals("http://sdk.payment.example/pay/C600?channel=" + card[1], shadowOf(webView).getLastLoadedUrl());
            assertEquals(card[1], server().order("C600").getString("paymethodchannel"));
        }
    }

    @Test
    public void channelNotOfferedShowsChannelError() throws Exception {
        PayActivity pay = openPayScreen(startHost("okpay"), "C700", new RecordingCallback());

        // Alipay is not among the host's channels, so the click shows CHANNEL_ERROR and neither
        // starts a screen nor creates an order.
        click(pay, "fanwei_ali");

        assertEquals(FanweiSDKConstant.CHANNEL_ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertNull(server().order("C700"));
    }

    @Test
    public void payScreenTimesOutAfterThirtyMinutes() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        PayActivity pay = openPayScreen(startHost("okpay"), "C800", callback);

        // After 29 idle minutes nothing has been reported; the 30th minute triggers timeout code 1
        // and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertTrue(callback.results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        assertEquals("[1:支付超时]", callback.results.toString());
        assertTrue(pay.isFinishing());
    }
}
