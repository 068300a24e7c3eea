/*
 * Keeps one crash interceptor in a process-wide singleton and, on request, patches Thread's static
 * default-handler accessors at runtime through DexposedBridge. The interceptor must be set before
 * hookUncaughtExceptionMethod is called. After that, each call to
 * Thread.setDefaultUncaughtExceptionHandler also gives the new handler to the interceptor as its
 * wrapped handler. Thread.getDefaultUncaughtExceptionHandler then returns the interceptor itself.
 */
package com.nordetia.sdk.mxcrashreportlib.interceptor;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportException;
import com.nordetia.sdk.mxcrashreportlib.utils.SingletonHolder;
import com.taobao.android.dexposed.DexposedBridge;
import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XC_MethodReplacement;

public class MxCrashReportInterceptorProxy {

	private MxCrashReportInterceptorAbstract crashReportInterceptor = null;
	
	/**
	 * The hook callbacks below reach the interceptor through this holder instead of capturing the
	 * proxy.
	 */
	public final static SingletonHolder<MxCrashReportInterceptorProxy>
		INSTANCE = new SingletonHolder<MxCrashReportInterceptorProxy>() {
		@Override
		protected MxCrashReportInterceptorProxy create() {
			return new MxCrashReportInterceptorProxy();
		}
	};
	
	public MxCrashReportInterceptorProxy setCrashReportInterceptor(MxCrashReportInterceptorAbstract crashReportInterceptor) {
		this.crashReportInterceptor = crashReportInterceptor;
		return this;
	}
	
	public MxCrashReportInterceptorAbstract getCrashReportInterceptor() {
		return crashReportInterceptor;
	}
	
	public final void hookUncaughtExceptionMethod(Context context) throws MxCrashReportException {
		// Stops before any hook is installed.
		if(crashReportInterceptor == null) {
			throw new MxCrashReportException("[init] Please set CrashReportInterceptor first!");
		}
		
		if(DexposedBridge.canDexposed(context)) {
			DexposedBridge.findAndHookMethod(Thread.class, "setDefaultUncaughtExceptionHandler", 
				new Object[] { Thread.UncaughtExceptionHandler.class, new XC_MethodHook() {
			        @Override
			        protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
			            // Runs before the original setter, which still executes; the interceptor
			            // is looked up at call time, so a later setCrashReportInterceptor changes
			            // who receives the handler.
			            MxCrashReportInterceptorProxy.INSTANCE.get().getCrashReportInterceptor().
			            	setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) param.args[0]);
			        }
			    } });
			
			DexposedBridge.findAndHookMethod(Thread.class, "getDefaultUncaughtExceptionHandler", 
				new Object[] { new XC_MethodReplacement() {
			        @Override
			        protected Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
			            // Replaces the getter completely, so callers see the interceptor rather
			            // than the handler that the original setter stored.
			            return MxCrashReportInterceptorProxy.INSTANCE.get().getCrashReportInterceptor();
			        }
			    } });
		} else {
			// Thrown when DexposedBridge reports that it cannot work in this context, in which
			// case no hook is installed.
			throw new MxCrashReportException("[init] DexposedBridge init failed...");
		}
	}
	
}
