/*
 * Reads the crash-report annotation from the runtime class of the given object and copies each of
 * its members, in order, into a new configuration.
 */
package com.nordetia.sdk.mxcrashreportlib.config;

import com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation;

/**
 * 读取对象所属类上的 {@link MxCrashReportAnnotation}，生成配置对象
 */
public class MxCrashReportConfigurationBuilder {

    private final MxCrashReportAnnotation annotation;

    public MxCrashReportConfigurationBuilder(Object annotated) {
        // `getAnnotation` returns null when the class has no such annotation visible at runtime,
        // and `build()` then throws `NullPointerException`.
        this.annotation = annotated.getClass().getAnnotation(MxCrashReportAnnotation.class);
    }

    /**
     * Each call makes a new configuration from the same annotation; its header map starts empty
     * every time.
     */
    public MxCrashReportConfiguration build() {
        return new MxCrashReportConfiguration(annotation.commitHttpUrl(),
                annotation.basicAuthUserName(),
                annotation.basicAuthPassword(),
                annotation.customCrashReportFields(),
                annotation.crashReportInterceptorFactoryClass(),
                annotation.isDispatchUncaughtExceptionToDefaultHandler(),
                annotation.httpMethod(),
                annotation.reportType(),
                annotation.connectionTimeout(),
                annotation.socketTimeout());
    }
}
