/*
 * Builds the default interceptor, which turns each uncaught exception into a crash report run by
 * an executor. makeCrashReportInterceptor stores the dispatch flag in a static field, builds the
 * inner interceptor around the wrapped handler, then gives it a data factory and an executor made
 * from the context and configuration. handleUncaughtException later runs an MxCrashReportBuilder
 * against that executor and returns the static flag.
 */
package com.nordetia.sdk.mxcrashreportlib.interceptor;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.builder.MxCrashReportBuilder;
import com.nordetia.sdk.mxcrashreportlib.builder.MxCrashReportExecutor;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportDataFactory;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

import java.util.GregorianCalendar;

public final class MxCrashReportInterceptorFactoryDefault implements IMxCrashReportInterceptorFactory {

	/**
	 * Shared by every interceptor from every factory instance; each makeCrashReportInterceptor
	 * call overwrites it, so the last call decides what all of them return.
	 */
	private static boolean isDispatchUncaughtExceptionToDefaultHandler = false;

	/**
	 * An inner class, not a static one, so creating it needs an enclosing factory instance.
	 */
	public final class MxCrashReportInterceptorDefault extends MxCrashReportInterceptorAbstract {
		
		private Context context = null;
		private MxCrashReportDataFactory crashReportDataFactory = null;
		private MxCrashReportExecutor crashReportExecutor = null;
		
		public MxCrashReportInterceptorDefault() {
			super();
		}

		public MxCrashReportInterceptorDefault(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
			super(defaultUncaughtExceptionHandler);
		}

		public MxCrashReportInterceptorDefault(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler,
                                               boolean isDispatchUncaughtExceptionToDefaultHandler) {
			super(defaultUncaughtExceptionHandler, isDispatchUncaughtExceptionToDefaultHandler);
		}
		
		/**
		 * Must run before any crash is handled: crashReportExecutor stays null until here, and
		 * handleUncaughtException passes it to build. Returns this so it can be chained after a
		 * constructor.
		 */
		public MxCrashReportInterceptorDefault initCrashReportDataFactory(Context context, MxCrashReportConfiguration crashReportConfiguration) {
			this.context = context;
			this.crashReportDataFactory = new MxCrashReportDataFactory(context,
					crashReportConfiguration, new GregorianCalendar());
			// Has to follow the data factory's creation, because the executor receives that same
			// instance.
			this.crashReportExecutor = new MxCrashReportExecutor(context,
					crashReportConfiguration, crashReportDataFactory);
			
			return this;
		}
		
		@Override
		public boolean handleUncaughtException(Thread thread, Throwable ex) {
			new MxCrashReportBuilder()
				.setUncaughtException(ex)
				.setUncaughtExceptionThread(thread)
				.build(crashReportExecutor);
			
			// The base class forwards only when this value and its own dispatch flag are both
			// true; makeCrashReportInterceptor sets both from one argument.
			return MxCrashReportInterceptorFactoryDefault.isDispatchUncaughtExceptionToDefaultHandler;
		}

	}
	
	@Override
	public MxCrashReportInterceptorAbstract makeCrashReportInterceptor(Context context,
                                                                       MxCrashReportConfiguration crashReportConfiguration,
                                                                       Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler,
                                                                       boolean isDispatchUncaughtExceptionToDefaultHandler) {
		MxCrashReportInterceptorFactoryDefault.isDispatchUncaughtExceptionToDefaultHandler = isDispatchUncaughtExceptionToDefaultHandler;
		
		return new MxCrashReportInterceptorDefault(
				defaultUncaughtExceptionHandler, isDispatchUncaughtExceptionToDefaultHandler)
				.initCrashReportDataFactory(context, crashReportConfiguration);
	}
	
}
