/*
 * Runs one online payment through the SDK from a host activity, with Robolectric standing in for
 * Android. It starts a local payment server, registers one app with it, reports a connected Wi‑Fi
 * network, and then builds each screen the SDK starts by reading the intent the previous screen
 * launched. Along the way it clicks the quick-pay option, presses back on the web page, and closes
 * the failure screen. It then hands that screen's result back by hand and idles the main looper
 * until the host callback sets `done`.
 */
package com.nordetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordetia.sdk.activity.HandlerCallback;
import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import payserver.PaymentServer;

/**
 * The README's example: a host app that pays one order online through the SDK, with Robolectric
 * playing Android (it starts each activity the SDK starts and presses back).
 * Run: mvn -q -Pexample test -Dorder=A1001
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /** The host's own activity: it starts the payment and prints what its callback gets. */
    public static class HostActivity extends Activity {
        /**
         * Written in the callback and read by the test's loop; `volatile` makes the write visible
         * even if the callback runs on another thread.
         */
        private volatile boolean done;

        void pay(String orderId) {
            PayParam param = new PayParam();
            param.setPayid(orderId);
            // The SDK reports the outcome only through this callback, so the test waits on `done`
            // rather than on any return value.
            PaySdk.startPay(this, param, new HandlerCallback() {
                @Override
                public void processResult(int rc, String message) {
                    System.out.println("host callback: code " + rc + ", message " + message);
                    done = true;
                }
            });
        }
    }

    @Test
    public void run() throws Exception {
        PaymentServer server = PaymentServer.start();
        server.addApp("10001", "20001", "示例游戏", "okpay");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes `ConnectivityManager` report an active, connected Wi‑Fi network to any code that
        // asks for one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The order id comes from the `order` system property (the `-Dorder` in the run line) and
        // falls back to "A1001".
        host.pay(System.getProperty("order", "A1001"));

        Activity pay = startNext(host);
        // "fanwei_quick" is one of the pay-option views `PayActivity` listens on, so this click
        // goes through its `onClick`.
        pay.findViewById(ResourceUtils.getIdRes(pay, "fanwei_quick")).performClick();
        Activity wap = startNext(pay);
        WebView page = (WebView) wap.findViewById(ResourceUtils.getIdRes(wap, "fanwei_webview"));
        System.out.println("  showing " + shadowOf(page).getLastLoadedUrl());

        wap.onBackPressed();
        System.out.println("back pressed: the SDK asks the server for the order's status");
        // Peeks without consuming, so this intent can be passed to `receiveResult` once the
        // failure screen has finished.
        Intent failureIntent = awaitStart(wap);
        Activity failure = startNext(wap);
        TextView message = (TextView) failure.findViewById(ResourceUtils.getIdRes(failure, "fanwei_failure_message"));
        System.out.println("  message: " + message.getText());
        failure.findViewById(ResourceUtils.getIdRes(failure, "fanwei_failure_close")).performClick();
        System.out.println("close pressed");
        // Robolectric does not deliver activity results by itself, so the failure screen's result
        // code and intent (99 and code 1 from `PayFailureActivity`) are handed to `wap` as Android
        // would.
        shadowOf(wap).receiveResult(failureIntent, shadowOf(failure).getResultCode(), shadowOf(failure).getResultIntent());
        // This loop has no limit, so the test hangs if the host callback is never called.
        while (!host.done) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
    }

    /**
     * Polls at most 1000 times, 20 ms apart (about 20 s), idling the main looper each time so
     * posted work can run. It returns null if nothing was started by then.
     */
    private static Intent awaitStart(Activity from) throws InterruptedException {
        ShadowActivity shadow = shadowOf(from);
        for (int i = 0; i < 1000 && shadow.peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadow.peekNextStartedActivity();
    }

    /** Starts the activity that the given one started, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity startNext(Activity from) throws Exception {
        Intent intent = awaitStart(from);
        // Consumes the intent so the next peek on this activity sees only later starts.
        shadowOf(from).getNextStartedActivity();
        // The started component's class must be an `Activity` on the test classpath; a null intent
        // from `awaitStart` fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // `setup()` takes the new activity through create, start and resume with the SDK's intent.
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return next;
    }
}
