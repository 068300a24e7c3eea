/*
 * Declares how a crash interceptor is made from an application context, the library configuration,
 * the handler it wraps and whether that handler should still receive each exception.
 */
package com.nordetia.sdk.mxcrashreportlib.interceptor;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

/**
 * Implementations return the handler that is later installed in place of the wrapped one.
 */
public interface IMxCrashReportInterceptorFactory {

	/**
	 * 创建指定的异常拦截器
	 * @param context									默认为 Application 上下文
     * @param crashReportConfiguration					默认配置信息
     * @param defaultUncaughtExceptionHandler			被拦截的异常处理器
     * @param isDispatchUncaughtExceptionToDefaultHandler	是否将处理完后的异常交给被拦截异常处理器处理
     * @return 异常拦截器
	 */
	public MxCrashReportInterceptorAbstract makeCrashReportInterceptor(Context context,
                                                                       MxCrashReportConfiguration crashReportConfiguration,
                                                                       Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler,
                                                                       boolean isDispatchUncaughtExceptionToDefaultHandler);
	
}
