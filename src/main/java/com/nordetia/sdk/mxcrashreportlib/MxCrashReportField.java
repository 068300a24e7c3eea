package com.nordetia.sdk.mxcrashreportlib;

public enum MxCrashReportField {
    /**
     * Id
     */
    REPORT_ID,

    /**
     * Android SDK Version
     */
    ANDROID_VERSION,

    /**
     * 包名
     */
    PACKAGE_NAME,

    /**
     * 手机型号
     */
    PHONE_MODEL,

    /**
     * 异常堆栈
     */
    STACK_TRACE,

    /**
     * 自定义字段
     */
    CUSTOM_DATA {
        @Override
        public boolean containsKeyValuePairs() {
            return true;
        }
    },

    /**
     * 获取公网的IP地址
     */
    USER_IP;

    /**
     * Only CUSTOM_DATA overrides this to return true, because its value is a map of key-value
     * pairs rather than a single value.
     */
    public boolean containsKeyValuePairs() {
        return false;
    }
}
