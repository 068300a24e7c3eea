/*
 * Reads the submitdata string after the base code and message; optString makes it an empty string
 * rather than null when the key is missing.
 */
package com.nordetia.sdk.model;

import org.json.JSONObject;

import com.nordetia.sdk.net.ResponseData;

/**
 * Response on submit data.
 */
public class SubmitDataResponse extends ResponseData {
    private String submitData;

    public SubmitDataResponse() {
        super();
    }

    @Override
    public void parseResponse(JSONObject jsonObj) {
        super.parseResponse(jsonObj);
        submitData = jsonObj.optString("submitdata");
    }

    public String getSubmitData() {
        return submitData;
    }
}
