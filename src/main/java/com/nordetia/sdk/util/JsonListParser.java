/*
 * Converts between JSON text and Java objects by reflection. toJson writes a Map, or every
 * instance field a bean's class declares, as one JSON object, and toRequestParams applies it to a
 * PayParam. parseList builds beans from a JSON array by matching field names to keys. Checked JSON
 * and reflection errors leave as IllegalArgumentException.
 */
package com.nordetia.sdk.util;

import com.nordetia.sdk.bean.PayParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON与Map、bean之间的转换
 */
public class JsonListParser {

    /**
     * Map或bean的字段转成JSON对象字符串
     */
    public static String toJson(Object object) {
        // A Map goes straight to JSONObject and skips the field walk.
        if (object instanceof Map) {
            return new JSONObject((Map<?, ?>) object).toString();
        }
        JSONObject json = new JSONObject();
        try {
            // getDeclaredFields covers only the object's own class, so inherited fields are not
            // written; static fields are skipped.
            for (Field field : object.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // JSONObject.put with a null value removes the key, so null fields are absent from
                // the output.
                json.put(field.getName(), field.get(object));
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /**
     * 支付参数作为请求的JSON
     */
    public static String toRequestParams(PayParam param) {
        return toJson(param);
    }

    /**
     * JSON数组转成bean列表，空字符串得到空列表
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // Null or blank text gives an empty list instead of a parse error.
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(toBean(array.getJSONObject(i), clazz));
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return list;
    }

    private static <T> T toBean(JSONObject json, Class<T> clazz) throws ReflectiveOperationException, JSONException {
        // The bean class needs a no-argument constructor; without one the reflective call fails
        // and parseList rethrows it as IllegalArgumentException.
        T bean = clazz.getDeclaredConstructor().newInstance();
        for (Field field : clazz.getDeclaredFields()) {
            // A missing or JSON-null key leaves the field at its constructor value, e.g. no "id"
            // keeps an Integer id null.
            if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            String name = field.getName();
            if (type == String.class) {
                field.set(bean, json.getString(name));
            } else if (type == Integer.class || type == int.class) {
                // Both the boxed and the primitive int field get the value from getInt, which
                // throws JSONException for text that is not a number.
                field.set(bean, json.getInt(name));
            } else {
                // Other field types get the raw org.json value; if field.set cannot assign it, the
                // IllegalArgumentException from field.set passes out directly.
                field.set(bean, json.get(name));
            }
        }
        return bean;
    }
}
