/*
 * Tests for the bundled crash reporter. The nested annotated classes each carry one
 * MxCrashReportAnnotation, and configuration() builds a configuration from them. The tests check
 * the annotation's values and defaults, which fields a report holds, and how the interceptor
 * treats the previous default handler. They also check how the HTTP sender turns a report into a
 * JSON POST or a form PUT against a local server. The first test covers the SDK's own init: a
 * crash handed to the installed interceptor ends as a report, carrying app and partner ids, on the
 * test payment server.
 */
package com.nordetia.sdk;

import static com.nordetia.sdk.SdkTestHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nordetia.sdk.api.DummyConfiguration;
import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReport;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation;
import com.nordetia.sdk.mxcrashreportlib.builder.MxCrashReportBuilder;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportDataFactory;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfigurationBuilder;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportSenderException;
import com.nordetia.sdk.mxcrashreportlib.interceptor.MxCrashReportInterceptorFactoryDefault;
import com.nordetia.sdk.mxcrashreportlib.interceptor.MxCrashReportInterceptorProxy;
import com.nordetia.sdk.mxcrashreportlib.sender.IMxCrashReportSender;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderFactoryHttp;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Turns off passing the exception on to the handler the interceptor wraps.
     */
    @MxCrashReportAnnotation(isDispatchUncaughtExceptionToDefaultHandler = false)
    static class NoDispatch {
    }

    /**
     * Sets every sender option away from its default: PUT, a form body, Basic credentials and only
     * two custom fields. The URL port matches the local HttpServer in the sender test.
     */
    @MxCrashReportAnnotation(commitHttpUrl = "http://127.0.0.1:18431/reports", basicAuthUserName = "reporter",
            basicAuthPassword = "secret", customCrashReportFields = {MxCrashReportField.REPORT_ID, MxCrashReportField.PHONE_MODEL},
            httpMethod = MxCrashReportSenderHttp.Method.PUT, reportType = MxCrashReportSenderHttp.Type.FORM)
    static class PutForm {
    }

    /**
     * Sets only the URL, so every other setting keeps the annotation's default.
     */
    @MxCrashReportAnnotation(commitHttpUrl = "http://127.0.0.1:18431/reports")
    static class PostJson {
    }

    /**
     * Used as the Robolectric application, so that initCrashReport can find the annotation on the
     * application class.
     */
    @MxCrashReportAnnotation(isDispatchUncaughtExceptionToDefaultHandler = false)
    public static class AnnotatedHost extends Application {
    }

    /**
     * Stands in for the earlier default handler and keeps every exception it receives, in order.
     */
    static class Recorder implements Thread.UncaughtExceptionHandler {
        final List<Throwable> seen = new ArrayList<>();

        public void uncaughtException(Thread thread, Throwable ex) {
            seen.add(ex);
        }
    }

    private static MxCrashReportConfiguration configuration(Object annotated) {
        return new MxCrashReportConfigurationBuilder(annotated).build();
    }

    @Test
    public void uncaughtExceptionIsReportedToTheServerAndDispatched() throws Exception {
        Activity host = startHost("okpay");
        Recorder wrapped = new Recorder();
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The Recorder is the default handler only while init runs, so it is the one the
        // interceptor wraps; the JVM handler is put back right after, even if init throws.
        Thread.setDefaultUncaughtExceptionHandler(wrapped);
        try {
            PaySdk.init(host, false);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        }
        // Under Robolectric init logs a DexposedBridge failure yet still installs the interceptor
        // used below.
        assertTrue(ShadowLog.getLogsForTag(MxCrashReport.LOG_TAG).toString().contains("DexposedBridge init failed"));
        IllegalStateException crash = new IllegalStateException("boom at checkout");
        // The interceptor is called directly instead of throwing on a thread, so the test process
        // keeps running.
        MxCrashReportInterceptorProxy.INSTANCE.get().getCrashReportInterceptor().uncaughtException(Thread.currentThread(), crash);
        final JSONObject[] report = new JSONObject[1];
        // The report arrives asynchronously, so the server's reports are polled until one whose
        // errorinfos contain the crash message shows up; other reports are ignored.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (JSONObject received : server().reports()) {
                    if (received.getString("errorinfos").contains("boom at checkout")) {
                        report[0] = received;
                    }
                }
                return report[0] != null;
            }
        });

        assertEquals(APP_ID, report[0].getString("appid"));
        assertEquals(PARTNER_ID, report[0].getString("partnerid"));
        assertEquals("android", report[0].getString("channel"));
        // errorinfos is a JSON object stored as a string inside the report, so it is parsed a
        // second time.
        JSONObject errorInfos = new JSONObject(report[0].getString("errorinfos"));
        assertTrue(errorInfos.getString("STACK_TRACE").contains("boom at checkout"));
        assertEquals("com.nordetia.sdk", errorInfos.getString("PACKAGE_NAME"));
        assertTrue(errorInfos.has("ANDROID_VERSION") && errorInfos.has("PHONE_MODEL") && errorInfos.has("USER_IP"));
        // REPORT_ID is not among the fields sent, while stack trace, package, version, model and
        // IP are.
        assertFalse(errorInfos.has("REPORT_ID"));
        // Dispatch is on by default, so the same exception also reaches the wrapped handler,
        // exactly once.
        assertEquals(Arrays.<Throwable>asList(crash), wrapped.seen);
    }

    @Test
    public void wrappedHandlerIsSkippedWhenDispatchIsOff() {
        startHost();
        Recorder wrapped = new Recorder();
        MxCrashReportInterceptorFactoryDefault factory = new MxCrashReportInterceptorFactoryDefault();
        Thread.UncaughtExceptionHandler interceptor = factory.makeCrashReportInterceptor(RuntimeEnvironment.getApplication(),
                configuration(new NoDispatch()), wrapped, false);

        // With dispatch turned off by NoDispatch, the wrapped Recorder must see nothing.
        interceptor.uncaughtException(Thread.currentThread(), new RuntimeException("not dispatched"));

        assertTrue(wrapped.seen.isEmpty());
    }

    @Test
    @Config(application = AnnotatedHost.class)
    public void initWithTheAppAloneReadsTheAppsAnnotation() {
        // Clears any interceptor left by an earlier test, so a non-null one afterwards proves
        // initCrashReport installed it from the application's annotation.
        MxCrashReportInterceptorProxy.INSTANCE.get().setCrashReportInterceptor(null);

        MxCrashReport.initCrashReport(RuntimeEnvironment.getApplication());

        assertNotNull(MxCrashReportInterceptorProxy.INSTANCE.get().getCrashReportInterceptor());
    }

    @Test
    public void configurationReadsTheAnnotationAndItsDefaults() {
        // DummyConfiguration carries placeholder texts and five custom fields.
        MxCrashReportConfiguration dummy = configuration(new DummyConfiguration());
        assertEquals("set commit http url", dummy.getCommitHttpUrl());
        assertEquals("set basic auth user name", dummy.getBasicAuthUserName());
        assertEquals(5, dummy.getCustomCrashReportFields().length);

        // PostJson shows the defaults: password NULL_STRING, no custom fields, the default
        // interceptor factory, dispatch on, POST, JSON and the default timeouts.
        MxCrashReportConfiguration defaults = configuration(new PostJson());
        assertEquals(MxCrashReportConstants.NULL_STRING, defaults.getBasicAuthPassword());
        assertEquals(0, defaults.customCrashReportFields().length);
        assertEquals(MxCrashReportInterceptorFactoryDefault.class, defaults.getCrashReportInterceptorFactoryClass());
        assertTrue(defaults.getIsDispatchUncaughtExceptionToDefaultHandler());
        assertEquals(MxCrashReportSenderHttp.Method.POST, defaults.getHttpMethod());
        assertEquals(MxCrashReportSenderHttp.Type.JSON, defaults.getReportType());
        assertEquals(MxCrashReportConstants.DEFAULT_CONNECTION_TIMEOUT, defaults.getConnectionTimeout());
        assertEquals(MxCrashReportConstants.DEFAULT_SOCKET_TIMEOUT, defaults.getSocketTimeout());
    }

    @Test
    public void reportFieldsAreTheConfiguredOnesElseTheDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // The same builder, with one exception and one custom data entry, feeds both factories so
        // only the configuration differs.
        MxCrashReportBuilder builder = new MxCrashReportBuilder().setUncaughtException(new RuntimeException("x"))
                .setCustomData("user", "u1");
        MxCrashReportData configured = new MxCrashReportDataFactory(context, configuration(new DummyConfiguration()),
                new GregorianCalendar()).makeCrashReportData(builder);
        MxCrashReportData defaults = new MxCrashReportDataFactory(context, configuration(new PostJson()),
                new GregorianCalendar()).makeCrashReportData(builder);

        // With custom fields configured the report holds exactly those five fields in this order;
        // without them it holds DEFAULT_REPORT_FIELDS in their order.
        assertEquals(Arrays.asList(MxCrashReportField.ANDROID_VERSION, MxCrashReportField.PACKAGE_NAME,
                MxCrashReportField.PHONE_MODEL, MxCrashReportField.STACK_TRACE, MxCrashReportField.USER_IP),
                new ArrayList<>(configured.keySet()));
        assertEquals(Arrays.asList(MxCrashReportConstants.DEFAULT_REPORT_FIELDS), new ArrayList<>(defaults.keySet()));
        // Custom data is written one key=value line per entry, e.g. user=u1 followed by a newline.
        assertEquals("user=u1\n", defaults.getProperty(MxCrashReportField.CUSTOM_DATA));
    }

    @Test
    public void httpSenderPostsJsonAndPutsSelectedFieldsAsForm() throws Exception {
        final List<String> received = new ArrayList<>();
        // Listens on the port the PostJson and PutForm annotations use, and records each request
        // on one line as method, path, Content-Type, Authorization and body.
        HttpServer collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 18431), 0);
        collector.createContext("/reports", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
                // A 200 answer with no body (-1) lets the sender count the request as accepted.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        collector.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Three fields are set so the form test can show that only the configured ones are
            // sent.
            MxCrashReportData data = new MxCrashReportData();
            data.put(MxCrashReportField.REPORT_ID, "42");
            data.put(MxCrashReportField.PHONE_MODEL, "Pixel");
            data.put(MxCrashReportField.STACK_TRACE, "trace");

            IMxCrashReportSender json = new MxCrashReportSenderFactoryHttp().makeReportSender(context, configuration(new PostJson()));
            json.send(context, data);
            MxCrashReportSenderHttp form = (MxCrashReportSenderHttp) new MxCrashReportSenderFactoryHttp()
                    .makeReportSender(context, configuration(new PutForm()));
            // For PUT the sender appends the REPORT_ID value to the URL, so the request goes to
            // /reports/42.
            form.send(context, data);
            // setBasicAuth replaces the annotation's credentials for the following send.
            form.setBasicAuth("other", "pw");
            form.send(context, data);
        } finally {
            collector.stop(0);
        }
        try {
            // The server is stopped by now, so nothing listens on the port; the failed send must
            // surface as MxCrashReportSenderException.
            new MxCrashReportSenderFactoryHttp().makeReportSender(RuntimeEnvironment.getApplication(),
                    configuration(new PostJson())).send(RuntimeEnvironment.getApplication(), new MxCrashReportData());
            fail("sent with nobody listening");
        } catch (Exception expected) {
            assertTrue(expected instanceof MxCrashReportSenderException);
        }

        // Three requests reached the server; the failed send added none.
        assertEquals(3, received.size());
        // The JSON body lists the fields in the order they were put, and with no user name
        // configured no Authorization header arrives (null).
        assertEquals("POST /reports application/json; charset=UTF-8 null "
                + "{\"REPORT_ID\":\"42\",\"PHONE_MODEL\":\"Pixel\",\"STACK_TRACE\":\"trace\"}", received.get(0));
        String form = received.get(1);
        // The form request carries the annotation's credentials, the id in the path, and only the
        // two configured fields, so STACK_TRACE is left out.
        assertTrue(form, form.startsWith("PUT /reports/42 application/x-www-form-urlencoded; charset=UTF-8 Basic cmVwb3J0ZXI6c2VjcmV0 "));
        assertTrue(form.contains("REPORT_ID=42") && form.contains("PHONE_MODEL=Pixel") && !form.contains("STACK_TRACE"));
        // The third request carries the credentials given to setBasicAuth instead of the
        // annotation's.
        assertTrue(received.get(2).contains(" Basic b3RoZXI6cHc= "));
    }
}
