package com.nordetia.sdk;

import static com.nordetia.sdk.SdkTestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.mxcrashreportlib.utils.BoundedLinkedList;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginAndOrderTest {

    @Test
    public void initDownloadsThePluginAndCopiesIt() throws Exception {
        Activity host = startHost("okpay");
        final byte[] plugin = "plugin apk bytes".getBytes("UTF-8");
        server().setPlugin(APP_ID, plugin);
        final File copy = new File(Environment.getExternalStorageDirectory(), "apk/fw_wxpay_v51.apk");
        try {
            PaySdk.init(host, false);
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return copy.length() == plugin.length;
                }
            });
        } finally {
            server().setPlugin(APP_ID, null);
        }

        File download = new File(Environment.getExternalStorageDirectory(), "Download/fw_wxpay_v51.apk");
        assertArrayEquals(plugin, Files.readAllBytes(download.toPath()));
        assertArrayEquals(plugin, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void orderSubmitterHandsTheResultAndBoundCardsToTheHandler() throws Exception {
        Activity host = startHost("okpay");
        Map<String, Object> card = new HashMap<>();
        card.put("bankname", "招商银行");
        card.put("cardlast", "6789");
        server().bindCard("imei-9", card);
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };

        new OrderSubmitter(host, "{\"payid\":\"S100\",\"imei\":\"imei-9\",\"partnerid\":\"20001\"}", handler).submitOrder();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !messages.isEmpty();
            }
        });

        Message msg = messages.get(0);
        assertEquals(10, msg.what);
        Map<?, ?> result = (Map<?, ?>) msg.getData().getSerializable("getSubmitResult");
        assertEquals(0, result.get("code"));
        assertEquals("http://sdk.payment.example/pay/S100", result.get("payurl"));
        assertEquals(Arrays.asList(card), msg.getData().getSerializable("bankinfos"));
        assertNotNull(server().order("S100"));
    }

    @Test
    public void boundedListDropsTheOldest() {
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
        shadowOf(host.getPackageManager()).installPackage(hunter);

        assertTrue(PackageUtils.isPackageInstalled(host, "com.nordetia.android.hunter"));
        assertEquals("5.1", PackageUtils.getPackageVersion(host, "com.nordetia.android.hunter"));
        assertFalse(PackageUtils.isPackageInstalled(host, "com.example.unknown"));
        assertEquals("INVALID_PACKAGE_NAME", PackageUtils.getPackageVersion(host, "com.example.unknown"));
        assertFalse(PackageUtils.isPackageInstalled(host, ""));
        assertEquals("INVALID_PACKAGE_NAME", PackageUtils.getPackageVersion(host, ""));
    }
}
