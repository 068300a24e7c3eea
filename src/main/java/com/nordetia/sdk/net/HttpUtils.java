/*
 * Sends JSON bodies by HTTP POST through one shared Apache HttpClient and returns the response
 * body as a trimmed string. The client is built lazily on first use, with 20-second timeouts and a
 * thread-safe connection manager, so the worker threads that RequestTask starts can share it.
 * Every failure inside postJson reaches callers as an HttpException, which RequestHandler turns
 * into an error code.
 */
package com.nordetia.sdk.net;

import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP Utilities class for sending HTTP requests and returning the raw response that is
 * interpreted by RequestHandler.
 */
public class HttpUtils {

    /**
     * Shared by all calls; getClient creates it once, and nothing here resets it.
     */
    private static DefaultHttpClient httpClient = null;

    /**
     * synchronized so that two threads making their first request cannot both build a client;
     * later calls return the cached one.
     */
    private static synchronized HttpClient getClient() {
        if (httpClient != null) {
            return httpClient;
        }
        //超时设置
        BasicHttpParams httpParams = new BasicHttpParams();
        // All three waits are 20 * 1000 = 20000 ms: opening a connection, waiting for data on the
        // socket, and waiting for a free pooled connection.
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000); //连接超时
        HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000); //请求超时
        ConnManagerParams.setTimeout(httpParams, 20 * 1000);
        //设置 http
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Plain sockets for http on port 80 and the default SSL factory for https on port 443.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        //开户连接池
        ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        httpClient = new DefaultHttpClient(connManager, httpParams);
        return httpClient;
    }

    public static String postJson(String url, String json) throws HttpException {
        HttpClient client = getClient();
        try {
            HttpPost httpRequest = new HttpPost(url);
            // The body is encoded as UTF-8 and, two lines down, labelled application/json.
            StringEntity stringEntity = new StringEntity(json, HTTP.UTF_8);
            stringEntity.setContentEncoding(HTTP.UTF_8);
            stringEntity.setContentType("application/json");
            httpRequest.setEntity(stringEntity);
            HttpResponse httpResponse = client.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                httpRequest.abort();
            }
            HttpEntity entity = httpResponse.getEntity();
            // EntityUtils reads the whole body as UTF-8, and trim removes surrounding whitespace
            // before RequestHandler parses it as JSON.
            return EntityUtils.toString(entity, "utf-8").trim();
        } catch (SocketException e) {
            e.getStackTrace();
            // SocketException gets the network message, and the next catch gives every other
            // exception the unknown-error message, so callers only ever see HttpException.
            throw new HttpException("网络不给力，请重试");
        } catch (Exception e) {
            e.getStackTrace();
            throw new HttpException("未知错误");
        }
    }

}
