/*
 * Holds the crash-report settings read from the annotation: the upload URL, basic-auth name and
 * password, the fields to collect, the interceptor factory class, whether to pass the exception on
 * to the default handler, the HTTP method, report type and the two timeouts. The constructor is
 * package-private, so instances come from inside this package, such as the builder. There are no
 * setters; only the header map can change after construction.
 */
package com.nordetia.sdk.mxcrashreportlib.config;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.interceptor.IMxCrashReportInterceptorFactory;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation} 的配置对象
 */
public class MxCrashReportConfiguration {

    private String commitHttpUrl;
    private String basicAuthUserName;
    private String basicAuthPassword;
    /**
     * An empty array makes `MxCrashReportDataFactory` collect its default fields; the array is
     * returned as stored.
     */
    private MxCrashReportField[] customCrashReportFields;
    private Class<? extends IMxCrashReportInterceptorFactory> crashReportInterceptorFactoryClass;
    private boolean isDispatchUncaughtExceptionToDefaultHandler;
    private MxCrashReportSenderHttp.Method httpMethod;
    private MxCrashReportSenderHttp.Type reportType;
    private int connectionTimeout;
    private int socketTimeout;
    /**
     * Starts empty and is not filled by the constructor; `getHttpHeaders` returns this map itself,
     * so entries a caller puts there stay in this configuration.
     */
    private final Map<String, String> httpHeaders = new HashMap<String, String>();

    MxCrashReportConfiguration(String commitHttpUrl, String basicAuthUserName, String basicAuthPassword,
                               MxCrashReportField[] customCrashReportFields,
                               Class<? extends IMxCrashReportInterceptorFactory> crashReportInterceptorFactoryClass,
                               boolean isDispatchUncaughtExceptionToDefaultHandler,
                               MxCrashReportSenderHttp.Method httpMethod, MxCrashReportSenderHttp.Type reportType,
                               int connectionTimeout, int socketTimeout) {
        this.commitHttpUrl = commitHttpUrl;
        this.basicAuthUserName = basicAuthUserName;
        this.basicAuthPassword = basicAuthPassword;
        this.customCrashReportFields = customCrashReportFields;
        this.crashReportInterceptorFactoryClass = crashReportInterceptorFactoryClass;
        this.isDispatchUncaughtExceptionToDefaultHandler = isDispatchUncaughtExceptionToDefaultHandler;
        this.httpMethod = httpMethod;
        this.reportType = reportType;
        this.connectionTimeout = connectionTimeout;
        this.socketTimeout = socketTimeout;
    }

    public String getCommitHttpUrl() {
        return commitHttpUrl;
    }

    public String getBasicAuthUserName() {
        return basicAuthUserName;
    }

    public String getBasicAuthPassword() {
        return basicAuthPassword;
    }

    public MxCrashReportField[] getCustomCrashReportFields() {
        return customCrashReportFields;
    }

    /**
     * 与注解同名的读取方法
     */
    public MxCrashReportField[] customCrashReportFields() {
        return getCustomCrashReportFields();
    }

    public Class<? extends IMxCrashReportInterceptorFactory> getCrashReportInterceptorFactoryClass() {
        return crashReportInterceptorFactoryClass;
    }

    public boolean getIsDispatchUncaughtExceptionToDefaultHandler() {
        return isDispatchUncaughtExceptionToDefaultHandler;
    }

    public MxCrashReportSenderHttp.Method getHttpMethod() {
        return httpMethod;
    }

    public MxCrashReportSenderHttp.Type getReportType() {
        return reportType;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }
}
