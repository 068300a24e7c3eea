package com.nordetia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.nordetia.sdk.activity.HandlerCallback;
import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.util.PayState;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.view.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import payserver.PaymentServer;

/** The host app's part in the tests: its activity, its callback, the phone's network, the server. */
public class SdkTestHost {

    /**
     * The server's init accepts the app only when both ids match its registration.
     */
    public static final String APP_ID = "10001";
    public static final String PARTNER_ID = "20001";

    /**
     * One server serves the whole JVM. Ports 80 and 443 can only be bound once, so the server is
     * never restarted and its orders, reports and apps carry over from test to test.
     */
    private static PaymentServer server;

    public static class HostActivity extends Activity {
    }

    public static class RecordingCallback implements HandlerCallback {
        public final List<String> results = new ArrayList<>();

        @Override
        public void processResult(int rc, String message) {
            results.add(rc + ":" + message);
        }
    }

    /**
     * Synchronized so that two first calls cannot both try to bind the ports.
     */
    public static synchronized PaymentServer server() throws Exception {
        if (server == null) {
            server = PaymentServer.start();
        }
        return server;
    }

    /** A phone with a connected network and mounted storage, and no payment of an earlier test. */
    public static Activity startHost() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same connected wifi is set as the active network and under TYPE_WIFI, so both kinds
        // of lookup see it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Mounted storage is needed for the plugin download and copy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PayState.reset();
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Registers the tests' host app with the server and starts the host as the phone has it. */
    public static Activity startHost(String... channels) throws Exception {
        // Replaces any earlier registration of APP_ID, including a plugin or a different partner
        // id left by another test.
        server().addApp(APP_ID, PARTNER_ID, "测试游戏", channels);
        return startHost();
    }

    /** PaySdk.startPay for a new order, then the pay screen that it opens. */
    public static PayActivity openPayScreen(Activity host, String payId, HandlerCallback callback) throws Exception {
        PayParam param = new PayParam();
        param.setPayid(payId);
        PaySdk.startPay(host, param, callback);
        // startPay may run init first, so the pay screen can start later than the call returns.
        waitForStart(host);
        return next(host, PayActivity.class);
    }

    /** Clicks a view of an SDK screen as a user who has waited since the last click. */
    public static void click(Activity activity, String viewName) throws Exception {
        // the user waits between clicks: the pay screen takes no click as a fast double click
        Field lastClickTime = BaseActivity.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        // null is passed as the target because lastClickTime is static.
        lastClickTime.set(null, 0L);
        activity.findViewById(ResourceUtils.getIdRes(activity, viewName)).performClick();
    }

    /** Waits until the activity has started another one. */
    public static void waitForStart(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
    }

    /** Waits until the host's callback has a result. */
    public static void awaitResult(final RecordingCallback callback) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !callback.results.isEmpty();
            }
        });
    }

    /** Runs the main looper until the condition holds, as the phone's UI thread would. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 15 s in nanoseconds. nanoTime is used because it does not jump with the
        // wall clock.
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            // Background threads post their results to the main looper. Idling runs those results
            // here, on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives background threads time to progress, for up to about 750 rounds.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The next activity that the given activity started, as Android would start it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // This call consumes the intent, so a second call returns the next one. waitForStart only
        // peeks.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        // The activity is built from the intent, so it receives the extras the SDK put there.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
