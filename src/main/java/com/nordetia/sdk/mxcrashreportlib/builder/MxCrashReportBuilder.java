package com.nordetia.sdk.mxcrashreportlib.builder;

import java.util.HashMap;
import java.util.Map;

/**
 * MxCrashReport Builder
 */
public class MxCrashReportBuilder {

    /**
     * Collects the crash details. The setters return this for chaining, and build passes the
     * builder to an executor.
     */
    private String message;
    /** 捕获的异常的线程 */
    private Thread uncaughtExceptionThread;
    /** 捕获的异常对象 */
    private Throwable uncaughtException;
    /** 用户自定义的字段 */
    private final Map<String, String> customData = new HashMap<String, String>();

    public MxCrashReportBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return this.message;
    }

    public MxCrashReportBuilder setUncaughtExceptionThread(Thread thread) {
        this.uncaughtExceptionThread = thread;
        return this;
    }

    public Thread getUncaughtExceptionThread() {
        return this.uncaughtExceptionThread;
    }

    public MxCrashReportBuilder setUncaughtException(Throwable uncaughtException) {
        this.uncaughtException = uncaughtException;
        return this;
    }

    public Throwable getUncaughtException() {
        return this.uncaughtException;
    }

    /**
     * Returns the live map, so any change the caller makes appears in the report.
     */
    public Map<String, String> getCustomData() {
        return this.customData;
    }

    /**
     * Custom data accumulates across calls, and a repeated key overwrites the earlier value.
     */
    public MxCrashReportBuilder setCustomData(String key, String data) {
        this.customData.put(key, data);
        return this;
    }


    /**
     * Merges into the existing entries instead of replacing the map.
     */
    public MxCrashReportBuilder setCustomData(Map<String, String> customData) {
        this.customData.putAll(customData);
        return this;
    }

    public void build(MxCrashReportExecutor crashReportExecutor) {
        crashReportExecutor.execute(this);
    }
}
