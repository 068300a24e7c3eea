/*
 * Converts org.json arrays into plain Java lists and maps. The conversion recurses through nested
 * objects and arrays, so the result holds only ordinary collections and JSON primitives, with JSON
 * null turned into Java null.
 */
package com.nordetia.sdk.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数组转成可序列化的集合，用于放入Bundle
 */
public class JsonArrayUtils {

    /**
     * Every element must be an object, because getJSONObject throws JSONException for anything
     * else.
     */
    public static List<Map<String, Object>> toMapList(JSONArray array) throws JSONException {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toMap(array.getJSONObject(i)));
        }
        return list;
    }

    public static ArrayList<String> toStringList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString turns each element into text, e.g. the number 5 becomes "5".
            list.add(array.optString(i));
        }
        return list;
    }

    private static HashMap<String, Object> toMap(JSONObject json) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof JSONArray) {
                // Nested arrays go through toMapList, so an inner array of strings or numbers
                // throws JSONException.
                value = toMapList((JSONArray) value);
            } else if (value == JSONObject.NULL) {
                value = null;
            }
            map.put(key, value);
        }
        return map;
    }
}
