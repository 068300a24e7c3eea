/*
 * Base uncaught-exception handler that lets a subclass handle a crash first and then may pass it
 * on to a wrapped handler. The constructors fix the wrapped handler and the dispatch flag, and the
 * setters can replace both later. uncaughtException checks both only after handleUncaughtException
 * has returned.
 */
package com.nordetia.sdk.mxcrashreportlib.interceptor;

public abstract class MxCrashReportInterceptorAbstract implements Thread.UncaughtExceptionHandler {

	/**
	 * The handler that receives the exception afterwards; if it becomes null through the setter,
	 * forwarding stops.
	 */
	private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = null;
	private boolean isDispatchUncaughtExceptionToDefaultHandler = false;
	
	/**
	 * 利用系统默认的UncaughtException处理 
     */
	protected MxCrashReportInterceptorAbstract() {
		// Wraps whatever process default handler exists at construction time, and the one-argument
		// constructor turns dispatch on.
		this(Thread.getDefaultUncaughtExceptionHandler());
	}
	
	protected MxCrashReportInterceptorAbstract(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
		this(defaultUncaughtExceptionHandler, true);
	}
	
	protected MxCrashReportInterceptorAbstract(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler, boolean isDispatchUncaughtExceptionToDefaultHandler) {
		super();
		
		this.isDispatchUncaughtExceptionToDefaultHandler = isDispatchUncaughtExceptionToDefaultHandler;
		// A null argument falls back to the current process default, read once here; if that is
		// also null, nothing is ever forwarded.
		this.defaultUncaughtExceptionHandler = (defaultUncaughtExceptionHandler != null ?
				defaultUncaughtExceptionHandler : Thread.getDefaultUncaughtExceptionHandler());
	}
	
	/**
	 * 出现未捕获异常时，拦截处理
	 * @param thread
	 * @param ex
	 * @return true 时交给默认异常处理器继续处理
	 */
	public abstract boolean handleUncaughtException(Thread thread, final Throwable ex);

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The wrapped handler runs only when the subclass returns true, dispatch is enabled and
		// there is a wrapped handler; otherwise handling ends here.
		if(handleUncaughtException(thread, ex) && this.isDispatchUncaughtExceptionToDefaultHandler
				&& this.defaultUncaughtExceptionHandler != null) {
			this.defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 设置默认异常处理器
	 * @param defaultUncaughtExceptionHandler
	 */
	public void setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
		// Accepts null, which turns off forwarding even while the dispatch flag is true.
		this.defaultUncaughtExceptionHandler = defaultUncaughtExceptionHandler;
	}

	/**
	 * Takes effect on the next uncaught exception, because uncaughtException reads the flag each
	 * time.
	 */
	public void setIsDispatchUncaughtExceptionToDefaultHandler(boolean isDispatchUncaughtExceptionToDefaultHandler) {
		this.isDispatchUncaughtExceptionToDefaultHandler = isDispatchUncaughtExceptionToDefaultHandler;
	}
	
}
