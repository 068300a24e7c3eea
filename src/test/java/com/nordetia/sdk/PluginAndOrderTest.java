/*
 * Tests for the plugin download that init's answer can trigger, for OrderSubmitter's round trip to
 * the server, and for two utility classes. When a plugin is set on the shared PaymentServer,
 * init's answer carries a pluginurl. The SDK saves the download under Download/ and copies it to
 * apk/fw_wxpay_v51.apk on external storage, and the tests poll that copy's length because no
 * callback signals that the copy is done. Each plugin test clears the plugin in a finally block,
 * because the server is a static singleton shared by all tests.
 */
package com.nordetia.sdk;

import static com.nordetia.sdk.SdkTestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.mxcrashreportlib.utils.BoundedLinkedList;
import com.nordetia.sdk.support.PrepareTask;
import com.nordetia.sdk.util.OrderSubmitter;
import com.nordetia.sdk.util.PackageUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginAndOrderTest {

    @Test
    public void initDownloadsThePluginAndCopiesIt() throws Exception {
        Activity host = startHost("okpay");
        // The bytes are arbitrary; only their length and content are compared.
        final byte[] plugin = "plugin apk bytes".getBytes("UTF-8");
        server().setPlugin(APP_ID, plugin);
        final File copy = new File(Environment.getExternalStorageDirectory(), "apk/fw_wxpay_v51.apk");
        try {
            PaySdk.init(host, false);
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // A length equal to the served bytes marks the copy as finished; a partly
                    // written copy keeps the wait going.
                    return copy.length() == plugin.length;
                }
            });
        } finally {
            // Cleared so that later tests on the same server get no pluginurl in init's answer.
            server().setPlugin(APP_ID, null);
        }

        File download = new File(Environment.getExternalStorageDirectory(), "Download/fw_wxpay_v51.apk");
        // Both the downloaded file and its copy must hold exactly the served bytes.
        assertArrayEquals(plugin, Files.readAllBytes(download.toPath()));
        assertArrayEquals(plugin, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void wifiOnlyTabletOpensThePayScreenAndGetsThePluginOverHttps() throws Exception {
        Activity host = startHost("okpay");
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the mobile network while wifi stays the active network, as on a wifi-only
        // tablet; the pay screen must still open.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        final byte[] plugin = "plugin served over https".getBytes("UTF-8");
        // The server registers /plugin/ on both listeners, so this base makes the download go over
        // TLS to the 443 listener.
        server().setPlugin(APP_ID, plugin, "https://sdk.paygateway.example/plugin/");
        final File copy = new File(Environment.getExternalStorageDirectory(), "apk/fw_wxpay_v51.apk");
        try {
            openPayScreen(host, "P100", new RecordingCallback());
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return copy.length() == plugin.length;
                }
            });
        } finally {
            server().setPlugin(APP_ID, null);
        }
        assertArrayEquals(plugin, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void failedPluginDownloadLeavesTheCopyAsItWas() throws Exception {
        Activity host = startHost("okpay");
        File copy = new File(Environment.getExternalStorageDirectory(), "apk/fw_wxpay_v51.apk");
        // A copy already exists before any download; the final assertion requires it to be
        // byte-for-byte unchanged.
        copy.getParentFile().mkdirs();
        byte[] installed = "plugin copied earlier".getBytes("UTF-8");
        Files.write(copy.toPath(), installed);
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Saves the JVM's handler so it can be restored in finally. Meanwhile, any exception left
        // uncaught on a background thread, such as the download's, is collected in crashes instead
        // of being lost.
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable ex) {
                crashes.add(ex);
            }
        });
        try {
            // an address the server doesn't serve, and one with a port that is no number
            for (String base : new String[]{"http://sdk.payment.example/missing/", "http://sdk.payment.example:x/"}) {
                // The first base maps to no context on the server, so HttpServer answers 404; the
                // second cannot be used as a URL because its port is not a number.
                server().setPlugin(APP_ID, "new plugin".getBytes("UTF-8"), base);
                final AtomicBoolean prepared = new AtomicBoolean();
                // Waits for prepare, so that init's answer, including the failing pluginurl, has
                // been handled before the download's end is awaited.
                PaySdk.init(host, false, new PrepareTask() {
                    public void prepare() {
                        prepared.set(true);
                    }
                });
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return prepared.get();
                    }
                });
                // the download runs on AsyncTask's serial executor: once this runs, it has ended
                final CountDownLatch downloaded = new CountDownLatch(1);
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    public void run() {
                        downloaded.countDown();
                    }
                });
                // Fails the test if the serial executor has not reached the marker within 15
                // seconds.
                assertTrue(downloaded.await(15, TimeUnit.SECONDS));
                // Runs whatever the failed download posted to the main thread, so its effects
                // happen before the next round or the assertions.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
            server().setPlugin(APP_ID, null);
        }
        assertArrayEquals(installed, Files.readAllBytes(copy.toPath()));
        // Comparing with an empty list makes a failure print the collected exceptions.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void orderSubmitterHandsTheResultAndBoundCardsToTheHandler() throws Exception {
        Activity host = startHost("okpay");
        // bindCard stores this map under imei-9; submitOrder answers the cards bound to the
        // order's imei as ybBindCards.
        Map<String, Object> card = new HashMap<>();
        card.put("bankname", "招商银行");
        card.put("cardlast", "6789");
        server().bindCard("imei-9", card);
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain, because the looper recycles the original message
                // once handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };

        // The order's imei matches the bound card, and its partnerid matches the host app
        // registered by startHost.
        new OrderSubmitter(host, "{\"payid\":\"S100\",\"imei\":\"imei-9\",\"partnerid\":\"20001\"}", handler).submitOrder();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !messages.isEmpty();
            }
        });

        Message msg = messages.get(0);
        assertEquals(10, msg.what);
        Map<?, ?> result = (Map<?, ?>) msg.getData().getSerializable("getSubmitResult");
        // The server's submitOrder answers code 0 and a payurl of its pay page plus the payid.
        assertEquals(0, result.get("code"));
        assertEquals("http://sdk.payment.example/pay/S100", result.get("payurl"));
        // The bound cards come back as a list that equals the original card map.
        assertEquals(Arrays.asList(card), msg.getData().getSerializable("bankinfos"));
        // The server kept the submitted order under its payid.
        assertNotNull(server().order("S100"));
    }

    @Test
    public void boundedListDropsTheOldest() {
        // Capacity 3: adding a, b, c, d drops a, giving "bcd"; addAll of e and f then drops b and
        // c, giving "def", and toString joins the elements with no separator.
        BoundedLinkedList<String> list = new BoundedLinkedList<>(3);
        list.add("a");
        list.add("b");
        list.add("c");
        list.add("d");
        assertEquals("bcd", list.toString());
        list.addAll(Arrays.asList("e", "f"));
        assertEquals("def", list.toString());
    }

    @Test
    public void packageUtilsAnswersForInstalledUnknownAndEmptyNames() {
        Activity host = startHost();
        PackageInfo hunter = new PackageInfo();
        hunter.packageName = "com.nordetia.android.hunter";
        hunter.versionName = "5.1";
        // Installs the package into Robolectric's package manager with versionName 5.1.
        shadowOf(host.getPackageManager()).installPackage(hunter);

        assertTrue(PackageUtils.isPackageInstalled(host, "com.nordetia.android.hunter"));
        assertEquals("5.1", PackageUtils.getPackageVersion(host, "com.nordetia.android.hunter"));
        assertFalse(PackageUtils.isPackageInstalled(host, "com.example.unknown"));
        // Unknown and empty names both give the string "INVALID_PACKAGE_NAME" rather than null or
        // an exception.
        assertEquals("INVALID_PACKAGE_NAME", PackageUtils.getPackageVersion(host, "com.example.unknown"));
        assertFalse(PackageUtils.isPackageInstalled(host, ""));
        assertEquals("INVALID_PACKAGE_NAME", PackageUtils.getPackageVersion(host, ""));
    }
}
