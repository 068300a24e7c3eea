/*
 * Sends one request and fills a caller-supplied response object: the raw body is stored, parsed
 * into a JSONObject and passed to the response's parseResponse. HttpException, ParseException and
 * JSONException do not propagate. Each instead sets code 100 and a message on the same object,
 * which is returned either way.
 */
package com.nordetia.sdk.net;

import com.nordetia.sdk.exception.SdkException;

import org.apache.http.HttpException;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles sending HTTP requests and interpreting the raw response.
 */
public class RequestHandler<E extends ResponseData> {
    private E response;

    public RequestHandler() {
    }

    public void setResponse(E responseObj) {
        this.response = responseObj;
    }

    public E sendRequest(String host, String param) throws SdkException {
        // setResponse must be called first; without a target object, the method ends in
        // SdkException.
        if (response == null) {
            throw new SdkException("请重试");
        }
        try {
            String rawResponse = HttpUtils.postJson(host, param);
            response.setRawResult(rawResponse);
            // Non-JSON text, such as an HTML error page, fails here and becomes code 100 with the
            // data-error message, while rawResult still holds that text.
            JSONObject jsonObj = new JSONObject(rawResponse);
            response.parseResponse(jsonObj);
        } catch (HttpException e) {
            reportError("网络不给力，请重试");
        } catch (ParseException e) {
            reportError("数据异常，请重试");
        } catch (JSONException e) {
            reportError("数据异常，请重试");
        }
        return response;
    }

    private void reportError(String errorMessage) {
        response.setCode(100);
        response.setMessage(errorMessage);
    }

}
