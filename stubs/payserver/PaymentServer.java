/*
 * Stand-in for the SDK's payment server, a billing service that can't be had here. It listens on
 * 127.0.0.1, port 80 for http://sdk.payment.example and port 443 (TLS, with the key store named by
 * the system property stub.keystore) for https://sdk.paygateway.example and
 * https://sdk.payservice.example; -Djdk.net.hosts.file points those names at this machine.
 * It works from what it is sent: init answers the registered app's pay channels, submitOrder makes
 * an order for the sent payid and channel, queryOrder answers that order's status, exceptionCollect
 * keeps the reports. An order stays unpaid unless a test's own call to markPaid pays it; a test's
 * call to failNextQuery makes the next order query fail, as a server that is briefly down would.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentServer {

    private static final String PAGE_URL = "http://sdk.payment.example/pay/";
    private static final String PLUGIN_URL = "http://sdk.payment.example/plugin/";

    private static class App {
        String partnerId;
        String firmName;
        String[] channels;
        byte[] plugin;
        String pluginBase;
    }

    private final Map<String, App> apps = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Map<String, Boolean> paid = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> boundCards = new ConcurrentHashMap<>();
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final AtomicBoolean failNextQuery = new AtomicBoolean();
    private HttpServer http;
    private HttpsServer https;

    public static PaymentServer start() throws Exception {
        PaymentServer server = new PaymentServer();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server.http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        server.https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer listener : new HttpServer[]{server.http, server.https}) {
            server.route(listener);
            listener.setExecutor(Executors.newCachedThreadPool());
            listener.start();
        }
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** Registers a host app with the pay channels that init offers it. */
    public void addApp(String appId, String partnerId, String firmName, String... channels) {
        App app = new App();
        app.partnerId = partnerId;
        app.firmName = firmName;
        app.channels = channels;
        apps.put(appId, app);
    }

    /** Makes init offer this plugin file to the app, served at its pluginurl. */
    public void setPlugin(String appId, byte[] apk) {
        setPlugin(appId, apk, PLUGIN_URL);
    }

    /** As setPlugin, with the pluginurl under the given base address (this server serves /plugin/). */
    public void setPlugin(String appId, byte[] apk, String baseUrl) {
        apps.get(appId).plugin = apk;
        apps.get(appId).pluginBase = baseUrl;
    }

    /** The next order query is answered 503, as by a server that is briefly down. */
    public void failNextQuery() {
        failNextQuery.set(true);
    }

    public void markPaid(String payId) {
        paid.put(payId, true);
    }

    /** A card bound by the payer with this imei, answered with every order that payer submits. */
    public void bindCard(String imei, Map<String, Object> card) {
        JSONArray cards = boundCards.get(imei);
        if (cards == null) {
            cards = new JSONArray();
            boundCards.put(imei, cards);
        }
        cards.put(new JSONObject(card));
    }

    public JSONObject order(String payId) {
        return orders.get(payId);
    }

    public List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    private void route(HttpServer listener) {
        listener.createContext("/api/init.htm", new Api() {
            JSONObject answer(JSONObject request) throws JSONException {
                return init(request);
            }
        });
        listener.createContext("/api/submitOrder.htm", new Api() {
            JSONObject answer(JSONObject request) throws JSONException {
                return submitOrder(request);
            }
        });
        listener.createContext("/api/queryOrder.htm", new Api() {
            JSONObject answer(JSONObject request) throws JSONException {
                return failNextQuery.getAndSet(false) ? null : queryOrder(request);
            }
        });
        listener.createContext("/api/exceptionCollect.htm", new Api() {
            JSONObject answer(JSONObject request) throws JSONException {
                reports.add(request);
                return result(0, "已收到");
            }
        });
        listener.createContext("/pay/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String payId = exchange.getRequestURI().getPath().substring("/pay/".length());
                String status = !orders.containsKey(payId) ? "订单不存在" : paid.containsKey(payId) ? "已支付" : "待支付";
                reply(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body>订单 " + payId + " " + status + "</body></html>").getBytes("UTF-8"));
            }
        });
        listener.createContext("/plugin/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String appId = exchange.getRequestURI().getPath().substring("/plugin/".length());
                App app = apps.get(appId.replace(".apk", ""));
                if (app == null || app.plugin == null) {
                    reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    reply(exchange, 200, "application/vnd.android.package-archive", app.plugin);
                }
            }
        });
    }

    private JSONObject init(JSONObject request) throws JSONException {
        App app = apps.get(request.optString("appid"));
        if (app == null || !app.partnerId.equals(request.optString("partnerid"))) {
            return result(1, "应用不存在");
        }
        JSONArray configs = new JSONArray();
        for (int i = 0; i < app.channels.length; i++) {
            configs.put(new JSONObject().put("id", i + 1).put("paymethodchannel", app.channels[i])
                    .put("minmoney", "1").put("maxmoney", "5000"));
        }
        JSONObject answer = result(0, "初始化成功").put("firmname", app.firmName).put("configs", configs);
        if (app.plugin != null) {
            answer.put("pluginurl", app.pluginBase + request.optString("appid") + ".apk").put("lastestVersion", "5.1");
        }
        return answer;
    }

    private JSONObject submitOrder(JSONObject request) throws JSONException {
        String payId = request.optString("payid");
        if (payId.length() == 0) {
            return result(2, "订单号不能为空");
        }
        orders.put(payId, request);
        paid.remove(payId);
        String channel = request.optString("paymethodchannel");
        JSONArray cards = boundCards.get(request.optString("imei"));
        JSONObject answer = result(0, "下单成功").put("payurl", PAGE_URL + payId)
                .put("ybBindCards", cards == null ? new JSONArray() : cards);
        String billNo = UUID.randomUUID().toString().replace("-", "");
        if ("gamecard".equals(channel) || "recharge".equals(channel)) {
            answer.put("url", PAGE_URL + payId + "?channel=" + channel);
        } else if ("alipaysdk".equals(channel)) {
            answer.put("submitdata", "partner=\"" + request.optString("partnerid") + "\"&out_trade_no=\""
                    + payId + "\"&sign=\"" + billNo + "\"");
        } else if ("wxpaysdkt7".equals(channel)) {
            answer.put("appid", "wx" + request.optString("appid")).put("partnerid", request.optString("partnerid"))
                    .put("prepayid", "wx" + billNo).put("package", "Sign=WXPay").put("noncestr", billNo.substring(0, 16))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", billNo.substring(16));
        } else if (channel.endsWith("hfb")) {
            answer.put("tokenId", billNo).put("agentId", request.optString("partnerid")).put("billNo", payId);
        }
        return answer;
    }

    private JSONObject queryOrder(JSONObject request) throws JSONException {
        String payId = request.optString("payid");
        JSONObject order = orders.get(payId);
        if (order == null || !order.optString("partnerid").equals(request.optString("partnerid"))) {
            return result(8, "订单不存在");
        }
        if (paid.containsKey(payId)) {
            // 0 is this protocol's OK, and the SDK hands this code to its host, where 0 is success
            return result(0, "支付成功");
        }
        return result(8, "订单未支付");
    }

    private static JSONObject result(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private abstract static class Api implements HttpHandler {
        abstract JSONObject answer(JSONObject request) throws JSONException;

        public void handle(HttpExchange exchange) throws IOException {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), "UTF-8");
            }
            JSONObject answer;
            try {
                answer = answer(new JSONObject(body));
            } catch (JSONException e) {
                answer = new JSONObject();
                try {
                    answer.put("code", 3).put("message", "请求格式错误");
                } catch (JSONException ignored) {
                }
            }
            if (answer == null) {
                reply(exchange, 503, "text/plain", "busy".getBytes("UTF-8"));
            } else {
                reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
            }
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
