package com.nordetia.sdk.mxcrashreportlib.annotation;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.interceptor.IMxCrashReportInterceptorFactory;
import com.nordetia.sdk.mxcrashreportlib.interceptor.MxCrashReportInterceptorFactoryDefault;
import com.nordetia.sdk.mxcrashreportlib.sender.IMxCrashReportSenderFactory;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderFactoryDefault;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderHttp;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置的注解类
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface MxCrashReportAnnotation {
    /**
     * 上传到服务器的URL
     */
    String commitHttpUrl() default MxCrashReportConstants.DEFAULT_STRING_VALUE;

    /**
     * basicAuthUserName
     */
    String basicAuthUserName() default MxCrashReportConstants.NULL_STRING;

    /**
     * basicAuthPassword
     */
    String basicAuthPassword() default MxCrashReportConstants.NULL_STRING;

    /**
     * 自定义的CrashReportFields
     */
    MxCrashReportField[] customCrashReportFields() default {};



    // ==============================
    // CRASH REPORT Interceptor
    // ==============================
    /**
     * 自定义的Interceptor
     * @return {@link IMxCrashReportInterceptorFactory}
     */
    Class<? extends IMxCrashReportInterceptorFactory> crashReportInterceptorFactoryClass() default MxCrashReportInterceptorFactoryDefault.class;
    /**
     * 是否使用系统默认的UncaughtExceptionHandler处理器
     * 
     * @return the is dispatch uncaught exception to default handler
     */
    boolean isDispatchUncaughtExceptionToDefaultHandler() default true;


    // ==============================
    // CRASH REPORT Sender
    // ==============================

    /**
     * 自定义的上传文件类
     */
    Class<? extends IMxCrashReportSenderFactory> crashReportSenderFactoryClass() default MxCrashReportSenderFactoryDefault.class;

    /**
     * 上传到服务器的HTTP Method
     */
    MxCrashReportSenderHttp.Method httpMethod() default MxCrashReportSenderHttp.Method.POST;

    /**
     * 上传到服务器的数据格式
     */
    MxCrashReportSenderHttp.Type reportType() default MxCrashReportSenderHttp.Type.JSON;

    /**
     * HTTP 连接超时时间设置 in milliseconds.
     */
    int connectionTimeout() default MxCrashReportConstants.DEFAULT_CONNECTION_TIMEOUT;

    /**
     * HTTP socket超时设置 in milliseconds.
     */
    int socketTimeout() default MxCrashReportConstants.DEFAULT_SOCKET_TIMEOUT;
}
