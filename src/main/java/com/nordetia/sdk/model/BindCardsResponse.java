/*
 * Parses a bind-card reply into a payData map holding code and payurl, a list of bound cards as
 * maps, and a needsms flag. Everything after super runs inside one try, so the first missing
 * required key ends parsing.
 */
package com.nordetia.sdk.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.util.JsonArrayUtils;

public class BindCardsResponse extends ResponseData {

    private Map<String, Object> payData = new HashMap<>();
    private List<Map<String, Object>> bindCards;
    private boolean needSms;

    public Map<String, Object> getPayData() {
        return payData;
    }

    public List<Map<String, Object>> getBindCards() {
        return bindCards;
    }

    @Override
    public void parseResponse(JSONObject jsonObj) {
        super.parseResponse(jsonObj);
        if (null != jsonObj) {
            try {
                if (jsonObj != null) {
                    // getInt and getString throw when code or payurl is missing, which also skips
                    // the card list and needsms.
                    payData.put("code", jsonObj.getInt("code"));
                    payData.put("payurl", jsonObj.getString("payurl"));
                }
                // getString returns the text "null" for a JSON null, so an explicit null leaves
                // bindCards null rather than empty.
                if (jsonObj.has("ybBindCards") && !"null".equals(jsonObj.getString("ybBindCards"))) {
                    if (jsonObj.getJSONArray("ybBindCards") != null) {
                        bindCards = JsonArrayUtils.toMapList(
                                jsonObj.getJSONArray("ybBindCards"));
                    } else {
                        bindCards = new ArrayList<>();
                    }
                }
                if (jsonObj.has("needsms")) {
                    needSms = jsonObj.getBoolean("needsms");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
