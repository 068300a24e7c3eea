/*
 * Maps crash-report fields to string values and turns them into a JSON object keyed by field name.
 * As an `EnumMap`, its entries come out in the enum's declaration order, not in the order they
 * were put.
 */
package com.nordetia.sdk.mxcrashreportlib.collector;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportJSONException;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集到的崩溃报告数据
 */
public class MxCrashReportData extends EnumMap<MxCrashReportField, String> {
    private static final long serialVersionUID = 4112578634029874840L;

    public MxCrashReportData() {
        super(MxCrashReportField.class);
    }

    public String getProperty(MxCrashReportField field) {
        return get(field);
    }

    /**
     * 字段名为键；键值对形式的字段（key=value 每行一对）转成JSON对象
     */
    public JSONObject toJSON() throws MxCrashReportJSONException {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<MxCrashReportField, String> entry : entrySet()) {
                MxCrashReportField field = entry.getKey();
                if (field.containsKeyValuePairs()) {
                    JSONObject pairs = new JSONObject();
                    // Each line is split at its first '='; "a=1\nb=x=y\n=z\nq" gives
                    // {"a":"1","b":"x=y"}, dropping lines with no key or no '='. A repeated key
                    // keeps its last value.
                    for (String line : entry.getValue().split("\n")) {
                        int index = line.indexOf('=');
                        if (index > 0) {
                            pairs.put(line.substring(0, index), line.substring(index + 1));
                        }
                    }
                    json.put(field.toString(), pairs);
                } else {
                    // Plain fields go in as their whole string.
                    json.put(field.toString(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // Any JSON error is rethrown as the report's own exception, with the cause kept.
            throw new MxCrashReportJSONException("Could not convert crash report to JSON", e);
        }
        return json;
    }
}
