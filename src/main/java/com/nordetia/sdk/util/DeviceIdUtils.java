/*
 * Makes a random 32-character hex id from a UUID, with the dashes removed.
 */
package com.nordetia.sdk.util;

import java.util.UUID;

/**
 * 手机没有IMEI时生成设备号
 */
public class DeviceIdUtils {

    public static String generateDeviceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
