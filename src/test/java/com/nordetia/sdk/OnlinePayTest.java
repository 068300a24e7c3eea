/*
 * Tests the online web payment path and the pay screen's result rules. The quick-pay button
 * records okpay on the order and opens the server's payment page. Leaving the page makes the SDK
 * query the order: a paid order ends as success, an unpaid one shows a failure screen and then
 * reports failure. After a result reaches the host, PayState's activity and callback are null.
 * Further tests cover a server refusal, back on the pay screen, and the paying guard.
 */
package com.nordetia.sdk;

import static com.nordetia.sdk.SdkTestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.activity.PayFailureActivity;
import com.nordetia.sdk.activity.WapPayActivity;
import com.nordetia.sdk.util.PayState;
import com.nordetia.sdk.util.ResourceUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlinePayTest {

    /**
     * Shared start of the web tests: opens the page, checks its URL and the recorded okpay
     * channel, then returns the page.
     */
    private WapPayActivity openWapPage(Activity host, String payId, RecordingCallback callback) throws Exception {
        PayActivity pay = openPayScreen(host, payId, callback);
        click(pay, "fanwei_quick");
        waitForStart(pay);
        WapPayActivity wap = next(pay, WapPayActivity.class);
        WebView webView = (WebView) wap.findViewById(ResourceUtils.getIdRes(wap, "fanwei_webview"));
        assertEquals("http://sdk.payment.example/pay/" + payId, shadowOf(webView).getLastLoadedUrl());
        assertEquals("okpay", server().order(payId).getString("paymethodchannel"));
        return wap;
    }

    @Test
    public void unpaidOnlineOrderEndsAsFailedForTheHost() throws Exception {
        Activity host = startHost("okpay");
        RecordingCallback callback = new RecordingCallback();
        final WapPayActivity wap = openWapPage(host, "W100", callback);

        // Back on the page starts the order query; for an unpaid order it opens the failure
        // screen.
        wap.onBackPressed();
        waitForStart(wap);
        // The request is peeked before next() takes the screen, keeping the intent needed to
        // deliver the failure screen's result to the page.
        ShadowActivity.IntentForResult started = shadowOf(wap).peekNextStartedActivityForResult();
        PayFailureActivity failure = next(wap, PayFailureActivity.class);
        TextView message = (TextView) failure.findViewById(ResourceUtils.getIdRes(failure, "fanwei_failure_message"));
        assertEquals("订单未支付", message.getText().toString());

        // Closing the failure screen finishes it; its result is then handed to the page, which
        // reports failure code 1 to the host and finishes.
        failure.findViewById(ResourceUtils.getIdRes(failure, "fanwei_failure_close")).performClick();
        assertTrue(failure.isFinishing());
        shadowOf(wap).receiveResult(started.intent, shadowOf(failure).getResultCode(), shadowOf(failure).getResultIntent());

        assertEquals("[1:支付失败]", callback.results.toString());
        assertTrue(wap.isFinishing());
        assertNull(PayState.activity);
        assertNull(PayState.handlerCallback);
    }

    @Test
    public void paidOnlineOrderEndsAsSuccessForTheHost() throws Exception {
        Activity host = startHost("okpay");
        RecordingCallback callback = new RecordingCallback();
        WapPayActivity wap = openWapPage(host, "W200", callback);
        // The order is marked paid before leaving the page, so the query finds it paid.
        server().markPaid("W200");

        wap.onBackPressed();
        awaitResult(callback);
        assertEquals("[0:支付成功]", callback.results.toString());
        assertTrue(wap.isFinishing());
        assertNull(PayState.activity);
        assertNull(PayState.handlerCallback);
    }

    @Test
    public void queryPollsAgainAfterANetworkError() throws Exception {
        Activity host = startHost("okpay");
        RecordingCallback callback = new RecordingCallback();
        WapPayActivity wap = openWapPage(host, "W250", callback);
        server().markPaid("W250");
        // The first query fails on the network; the test passes only because a later query runs
        // and sees the paid order.
        server().failNextQuery();

        wap.onBackPressed();
        awaitResult(callback);
        assertEquals("[0:支付成功]", callback.results.toString());
    }

    @Test
    public void orderRefusedByTheServerShowsItsMessage() throws Exception {
        Activity host = startHost("okpay");
        // An empty order id makes the server refuse the order; its message appears as a toast and
        // no screen is started.
        PayActivity pay = openPayScreen(host, "", new RecordingCallback());

        click(pay, "fanwei_quick");
        // The toast only appears once the server has answered, so the test waits for it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "订单号不能为空".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void backOnPayScreenCancels() throws Exception {
        Activity host = startHost("okpay");
        RecordingCallback callback = new RecordingCallback();
        PayActivity pay = openPayScreen(host, "W300", callback);

        // Back on the pay screen reports cancel code 2, finishes the screen and clears the shared
        // callback.
        pay.onBackPressed();

        assertEquals("[2:支付取消]", callback.results.toString());
        assertTrue(pay.isFinishing());
        assertNull(PayState.handlerCallback);
    }

    @Test
    public void payingGuardHoldsBackAllButSuccess() throws Exception {
        Activity host = startHost("okpay");
        RecordingCallback callback = new RecordingCallback();
        PayActivity pay = openPayScreen(host, "W400", callback);
        // While paying is set, any result other than success is held back: the cancel leaves the
        // callback empty and the screen open, while success goes through, finishes the screen and
        // resets the flag.
        PayState.paying = true;

        PayState.handlerCallback.processResult(2, "取消");
        assertTrue(callback.results.isEmpty());
        assertFalse(pay.isFinishing());

        PayState.handlerCallback.processResult(0, "成功");
        assertEquals("[0:成功]", callback.results.toString());
        assertTrue(pay.isFinishing());
        assertFalse(PayState.paying);
    }
}
