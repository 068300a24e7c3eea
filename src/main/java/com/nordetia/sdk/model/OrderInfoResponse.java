/*
 * Reads agentId, tokenId and billNo from the order reply, after the base class has read code and
 * message.
 */
package com.nordetia.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.nordetia.sdk.net.ResponseData;

/**
 * Response carrying the agent id, token id and bill number.
 *
 */
public class OrderInfoResponse extends ResponseData {
    private String tokenId;
    private String agentId;
    private String billNo;

    public OrderInfoResponse() {
        super();
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getBillNo() {
        return billNo;
    }

    @Override
    public void parseResponse(JSONObject jsonObj) {
        super.parseResponse(jsonObj);
        try {
            // Each getString throws if its key is missing; a missing agentId therefore also leaves
            // tokenId and billNo null, and the exception is only printed.
            agentId = jsonObj.getString("agentId");
            tokenId = jsonObj.getString("tokenId");
            billNo = jsonObj.getString("billNo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
