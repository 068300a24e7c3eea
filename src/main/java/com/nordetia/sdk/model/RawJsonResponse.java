/*
 * Keeps the whole parsed reply object, so callers can read keys that no typed response covers;
 * NetworkRequests.requestRawJson uses it.
 */
package com.nordetia.sdk.model;

import org.json.JSONObject;

import com.nordetia.sdk.net.ResponseData;

public class RawJsonResponse extends ResponseData {

    private JSONObject rawJson;

    @Override
    public void parseResponse(JSONObject jsonObj) {
        super.parseResponse(jsonObj);
        try {
            if (null != jsonObj)
                rawJson = jsonObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getRawJson() {
        return rawJson;
    }
}
