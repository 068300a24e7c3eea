/*
 * Turns a null string into an empty one and returns any other string unchanged.
 */
package com.nordetia.sdk.util;

public class StringUtils {
    /**
     * 输入字符串为null时转换为空字符串
     */
    public static String nullToEmpty(String data){
        if (data==null){
            return "";
        }else{
            return data;
        }
    }
}
