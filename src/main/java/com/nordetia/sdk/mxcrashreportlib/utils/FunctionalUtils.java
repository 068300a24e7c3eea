/*
 * Small string helpers for the crash reporter: one treats the configuration's NULL_STRING marker
 * the same as a real null, and the other turns a key/value map into a URL-encoded form body.
 */
package com.nordetia.sdk.mxcrashreportlib.utils;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 工具方法
 */
public final class FunctionalUtils {

    /**
     * null 或 {@link MxCrashReportConstants#NULL_STRING} 视为空
     */
    public static boolean isNull(String value) {
        return value == null || MxCrashReportConstants.NULL_STRING.equals(value);
    }

    /**
     * 参数转成 application/x-www-form-urlencoded 格式
     */
    public static String getParamsAsFormString(Map<String, String> parameters) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // The '&' goes only between pairs, so an empty map gives an empty string.
            if (form.length() != 0) {
                form.append('&');
            }
            // A null value is sent as an empty string so the key is kept, e.g. {a=null} gives
            // "a=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return form.toString();
    }
}
