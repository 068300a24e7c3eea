/*
 * Reads a single url value after the base code and message; optString gives an empty string when
 * it is missing.
 */
package com.nordetia.sdk.model;

import org.json.JSONObject;

import com.nordetia.sdk.net.ResponseData;

public class UrlResponse extends ResponseData {

    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public void parseResponse(JSONObject jsonObj) {
        super.parseResponse(jsonObj);
        this.url = jsonObj.optString("url");
    }

}
