/*
 * Parses an Alipay result string into its status and memo. It splits the string on ';' and keeps
 * only parts shaped as key={value}.
 */
package com.nordetia.sdk.alipay;

/**
 * 支付宝返回结果，格式为 resultStatus={9000};memo={...};result={...}
 */
public class Result {

    private String raw;
    private String resultStatus;
    private String memo;

    public Result(String raw) {
        this.raw = raw;
    }

    /**
     * Getters return null until this runs. For "resultStatus={9000};memo={ok}" the status is
     * "9000" and the memo is "ok"; a memo that itself holds ';' is cut at that point.
     */
    public void parseResult() {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // A part that starts with the key but lacks "={" or the closing brace yields null.
        if (!content.startsWith(prefix) || !content.endsWith("}")) {
            return null;
        }
        return content.substring(prefix.length(), content.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
