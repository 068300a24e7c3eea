/*
 * Parses the init reply. After the base class reads code and message, it keeps the firm name,
 * latest version, plugin URL and two flags. It stores the configs array as JSON text, which
 * parsePayMethods later turns into PayMethodConfig objects.
 */
package com.nordetia.sdk.model;

import android.util.Log;

import com.nordetia.sdk.bean.PayMethodConfig;
import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.util.JsonListParser;

import java.util.List;

import org.json.JSONObject;

/**
 * Response including the configs needed to display the pay methods.
 */
public class AppConfigResponse extends ResponseData {

    private String configsJson;
    private String firmName;
    private String latestVersion;
    private String pluginUrl;
    private boolean openSmallWindow;
    private boolean openShare;

    /**
     * Pass getConfigsJson() here; that value is null when the reply had no configs key.
     */
    public static List<PayMethodConfig> parsePayMethods(String configsJson) {
        return JsonListParser.parseList(configsJson, PayMethodConfig.class);
    }

    @Override
    public void parseResponse(JSONObject jsonObj) {
        super.parseResponse(jsonObj);
        try {
            if (null != jsonObj) {
                if (jsonObj.has("firmname"))
                    firmName = jsonObj.getString("firmname");
                // Kept as text rather than as a JSONArray; parsePayMethods turns it back into a
                // typed list.
                if (jsonObj.has("configs"))
                    configsJson = jsonObj.getJSONArray("configs").toString();
                if (jsonObj.has("lastestVersion"))
                    latestVersion = jsonObj.getString("lastestVersion");
                if (jsonObj.has("pluginurl"))
                    pluginUrl = jsonObj.getString("pluginurl");

                // optBoolean yields false when the key is absent or not boolean-like, so neither
                // flag can throw.
                openSmallWindow = jsonObj.optBoolean("opensmallwindow");
                openShare = jsonObj.optBoolean("openshare");
            }
        } catch (Exception e) {
            // Any error, such as a configs value that is not an array, is logged and ends parsing,
            // so the keys after the failing one, including both flags, keep their earlier values.
            Log.e("fanwei_sdk", "", e);
        }
    }

    public String getConfigsJson() {
        return configsJson;
    }

    public String getFirmName() {
        return firmName;
    }

    public boolean getOpenShare() {
        return openShare;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getPluginUrl() {
        return pluginUrl;
    }
}
