package com.nordetia.sdk.net;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all responses that can be sent from the server.
 */
public class ResponseData extends BaseResponse implements Serializable {

    protected String rawResult;

    public ResponseData() {
        super();
    }

    public String getRawResult() {
        return rawResult;
    }

    /**
     * For reporting out the raw data we got back from the server.
     *
     * @param originalResult The raw data returned from the server.
     */
    public void setRawResult(String originalResult) {
        this.rawResult = originalResult;
    }

    /**
     * Reads the code and message. Subclasses override this to parse their own fields from the
     * data the server sends back.
     *
     * @param jsonObj The JSONObject sent from the server.
     */
    public void parseResponse(JSONObject jsonObj) {
        // code and message are required. A missing or wrongly typed one is rethrown unchecked, and
        // a null jsonObj throws NullPointerException, before any subclass field is read.
        try {
            Log.i("result", jsonObj.toString());
            this.code = jsonObj.getInt("code");
            this.message = jsonObj.getString("message");
        } catch (JSONException e) {

            throw new RuntimeException(e);
        }
    }
}
