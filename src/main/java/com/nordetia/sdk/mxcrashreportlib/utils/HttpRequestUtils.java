/*
 * Sends one crash report body with HttpURLConnection. The caller first sets timeouts, Basic
 * credentials and extra headers through the chained setters, then calls send once per report. Each
 * send opens and disconnects its own connection, so settings changed between sends apply to the
 * next one. A non-2xx answer or an I/O failure reaches the caller as IOException.
 */
package com.nordetia.sdk.mxcrashreportlib.utils;

import android.util.Base64;

import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderHttp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 发送崩溃报告的HTTP请求
 */
public final class HttpRequestUtils {

    /**
     * Milliseconds handed to setConnectTimeout; it stays 0 unless set, and HttpURLConnection
     * treats 0 as waiting without limit. socketTimeout works the same way for the read timeout.
     */
    private int connectionTimeout;
    private int socketTimeout;
    /**
     * While login is null no Authorization header is sent, whatever the password holds.
     */
    private String login;
    private String password;
    private Map<String, String> headers;

    /**
     * 超时、认证和请求头由调用方通过set方法设置
     */
    public HttpRequestUtils(MxCrashReportConfiguration crashReportConfiguration) {
    }

    public HttpRequestUtils setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    public HttpRequestUtils setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    public HttpRequestUtils setLogin(String login) {
        this.login = login;
        return this;
    }

    public HttpRequestUtils setPassword(String password) {
        this.password = password;
        return this;
    }

    public HttpRequestUtils setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * 以指定的方法和内容类型发送数据，设置了用户名时带上 Basic 认证
     */
    public void send(URL url, MxCrashReportSenderHttp.Method method, String content,
                     MxCrashReportSenderHttp.Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(socketTimeout);
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            // The charset is added on every send so that it matches the UTF-8 bytes written below.
            connection.setRequestProperty("Content-Type", type.getContentType() + "; charset=UTF-8");
            if (login != null) {
                // A null password is sent as empty, e.g. login "u" becomes "u:" before Base64;
                // NO_WRAP keeps the header value on one line.
                String credentials = login + ":" + (password == null ? "" : password);
                connection.setRequestProperty("Authorization", "Basic "
                        + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
            }
            // Extra headers are set after Content-Type and Authorization, and setRequestProperty
            // replaces an earlier value, so a header with the same name overrides those two.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The body has to be written before getResponseCode, because asking for the code is
            // what completes the request.
            OutputStream out = connection.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            int responseCode = connection.getResponseCode();
            // Only 200–299 counts as success; e.g. 404 or 500 throws with the code and the URL in
            // the message.
            if (responseCode < 200 || responseCode >= 300) {
                throw new IOException("Host returned HTTP " + responseCode + " for " + url);
            }
        } finally {
            // Disconnecting in finally releases the connection even when writing or the status
            // check throws.
            connection.disconnect();
        }
    }
}
