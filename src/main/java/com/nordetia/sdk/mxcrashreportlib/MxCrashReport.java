package com.nordetia.sdk.mxcrashreportlib;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfigurationBuilder;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportException;
import com.nordetia.sdk.mxcrashreportlib.interceptor.IMxCrashReportInterceptorFactory;
import com.nordetia.sdk.mxcrashreportlib.interceptor.MxCrashReportInterceptorAbstract;
import com.nordetia.sdk.mxcrashreportlib.interceptor.MxCrashReportInterceptorProxy;
import com.nordetia.sdk.mxcrashreportlib.log.IMxCrashReportLog;
import com.nordetia.sdk.mxcrashreportlib.log.MxCrashReportDefaultLog;

/**
 * Static entry point that installs the crash interceptor, configured either from an annotation or
 * from a configuration object passed in directly.
 */
public class MxCrashReport {

    public static IMxCrashReportLog log = new MxCrashReportDefaultLog();

    public static final String LOG_TAG = MxCrashReport.class.getSimpleName();

    private static MxCrashReportConfiguration crashReportConfiguration;
    private static Context context = null;

    public static void initCrashReport(Context context) {
        // 从context(通常是Application)的类上读取MxCrashReportAnnotation
        MxCrashReport.initCrashReport(context, context);
    }

    /**
     * Without the annotation nothing is installed and the call only logs.
     */
    public static void initCrashReport(Context context, Object annotated) {
        // 获取Annotation
        MxCrashReportAnnotation annotation = annotated.getClass().getAnnotation(MxCrashReportAnnotation.class);
        // 未发现Annotation
        if (annotation == null) {
            log.e(LOG_TAG, "[init] No MxCrashReportAnnotation Found on Object " + annotated.getClass());
            return;
        }

        // 根据Annotation生成Configuration对象
        MxCrashReportConfiguration configuration = new MxCrashReportConfigurationBuilder(annotated).build();
        MxCrashReport.initCrashReport(context, configuration);
    }

    public static void initCrashReport(Context context, MxCrashReportConfiguration crashReportConfiguration) {
        // The context is stored even when the configuration is null and initialization stops.
        MxCrashReport.context = context;
        // 未发现配置对象
        if (crashReportConfiguration == null) {
            log.e(LOG_TAG, "[init] No Configuration Object Found!");
            return;
        }

        MxCrashReport.crashReportConfiguration = crashReportConfiguration;
        // 创建Interceptor拦截
        try {
            // 新建并且设置Interceptor
            IMxCrashReportInterceptorFactory crashReportInterceptorFactory = MxCrashReport.crashReportConfiguration.getCrashReportInterceptorFactoryClass().newInstance();
            boolean isDispatchUncaughtExceptionToDefaultHandler = MxCrashReport.crashReportConfiguration.getIsDispatchUncaughtExceptionToDefaultHandler();
            // Receives the handler that was installed before this call, plus the flag that says
            // whether exceptions are also dispatched to it.
            MxCrashReportInterceptorAbstract crashReportInterceptor = crashReportInterceptorFactory.makeCrashReportInterceptor(MxCrashReport.context
                    , MxCrashReport.crashReportConfiguration
                    , Thread.getDefaultUncaughtExceptionHandler()
                    , isDispatchUncaughtExceptionToDefaultHandler);
            // If the factory fails, this is skipped and the proxy keeps whatever interceptor it
            // already held.
            MxCrashReportInterceptorProxy.INSTANCE.get().setCrashReportInterceptor(crashReportInterceptor);

        } catch (Exception e) {
            log.e(LOG_TAG, "[init] Cannot Init InterceptorFactory Instance " + MxCrashReport.crashReportConfiguration.getClass().getSimpleName(), e);
        }

        // Hook捕获异常的方法
        try {
            // Runs even when the interceptor setup above failed.
            MxCrashReportInterceptorProxy.INSTANCE.get().hookUncaughtExceptionMethod(context);
        } catch (MxCrashReportException e) {
            log.e(LOG_TAG, e.getMessage());
        }
    }

}
