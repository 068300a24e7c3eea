/*
 * Parses the pay configuration: two recommendation numbers, two card lists converted to string
 * lists, a second-confirm flag and two share texts.
 */
package com.nordetia.sdk.model;

import java.util.ArrayList;

import org.json.JSONObject;

import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.util.JsonArrayUtils;

public class PayConfigResponse extends ResponseData {

    private Integer recommend;
    private Integer secondRecommend;
    private ArrayList<String> yeeDianCards;
    private ArrayList<String> chargeCards;
    private boolean openSecondConfirm;
    private String shareText;
    private String shareButton;

    @Override
    public void parseResponse(JSONObject jsonObj) {
        super.parseResponse(jsonObj);

        if (null != jsonObj) {

            // optInt returns 0 when the key is missing or not numeric, so recommend is never null
            // after parsing even though it is an Integer.
            recommend = jsonObj.optInt("recommend");

            // optJSONArray is null for a missing or non-array value, and in that case the list
            // stays null.
            if (jsonObj.optJSONArray("yeeDianKaList") != null) {
                yeeDianCards = JsonArrayUtils.toStringList(jsonObj.optJSONArray("yeeDianKaList"));
            }

            if (jsonObj.optJSONArray("yeeChongZhiKaList") != null) {
                chargeCards = JsonArrayUtils.toStringList(jsonObj.optJSONArray("yeeChongZhiKaList"));
            }

            if ((jsonObj != null) && (jsonObj.has("opensecondconfirm")))
                openSecondConfirm = jsonObj.optBoolean("opensecondconfirm");

            secondRecommend = jsonObj.optInt("secondRecommend");

            // optString never returns null; a missing key yields an empty string.
            shareText = jsonObj.optString("sharetext");

            shareButton = jsonObj.optString("sharebutton");
        }
    }

    public Integer getRecommend() {
        return recommend;
    }

}
