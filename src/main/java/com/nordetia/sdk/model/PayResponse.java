/*
 * Parses a pay reply. Code and payurl go into payData, bound cards become a list of maps, and
 * bindPayNow is read only when a card list is present.
 */
package com.nordetia.sdk.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.util.JsonArrayUtils;

public class PayResponse extends ResponseData {

    private Map<String, Object> payData = new HashMap<>();
    private List<Map<String, Object>> bindCards;
    private boolean bindPayNow;

    public Map<String, Object> getPayData() {
        return payData;
    }

    @Override
    public void parseResponse(JSONObject jsonObj) {
        super.parseResponse(jsonObj);
        if (null != jsonObj) {
            try {
                if (jsonObj != null) {
                    // A missing code or payurl throws here, which skips the card list and
                    // bindPayNow.
                    payData.put("code", jsonObj.getInt("code"));
                    payData.put("payurl", jsonObj.getString("payurl"));
                }

                // optString turns a JSON null into the text "null", so an explicit null leaves
                // bindCards unset.
                if (jsonObj.has("ybBindCards") && !jsonObj.optString("ybBindCards").equals("null")) {
                    if (jsonObj.getJSONArray("ybBindCards") != null) {
                        bindCards = JsonArrayUtils.toMapList(jsonObj.getJSONArray("ybBindCards"));
                    } else {
                        bindCards = new ArrayList<>();
                    }
                    // This read sits inside the card check, so without a non-null ybBindCards
                    // value bindPayNow stays false even if the server sends it.
                    if (jsonObj.has("bindPayNow"))
                        bindPayNow = jsonObj.getBoolean("bindPayNow");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
