package com.nordetia.sdk.mxcrashreportlib;

/**
 * NULL_STRING is a marker distinct from the empty DEFAULT_STRING_VALUE, so an unset annotation
 * value can be told apart from one set to empty. The timeouts are 5000 and 8000 ms.
 */
public final class MxCrashReportConstants {
    /**
     * 空字符串
     */
    public static final String NULL_STRING = "MxCrashReport-NULL-STRING";

    /**
     * 默认的字符串值
     */
    public static final String DEFAULT_STRING_VALUE = "";


    /**
     * 时间格式化的格式
     */
    public static final String DATE_TIME_FMT_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

    /**
     * Default buffer size in bytes.
     */
    public static final int DEFAULT_BUFFER_SIZE_IN_BYTES = 8192;

    /**
     * 默认的联接超时时间, in milli-seconds.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 5 * 1000;

    /**
     * 默认的Socket超时的时间, in milli-seconds.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT = 8 * 1000;

    /**
     * 上传的默认字段
     */
    public static final MxCrashReportField[] DEFAULT_REPORT_FIELDS = new MxCrashReportField[]{
            MxCrashReportField.REPORT_ID,
            MxCrashReportField.ANDROID_VERSION,
            MxCrashReportField.PACKAGE_NAME,
            MxCrashReportField.PHONE_MODEL,
            MxCrashReportField.STACK_TRACE,
            MxCrashReportField.CUSTOM_DATA,
            MxCrashReportField.USER_IP
    };

}
