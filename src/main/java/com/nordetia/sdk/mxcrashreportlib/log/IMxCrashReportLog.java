/*
 * Logging contract shaped like android.util.Log's static methods, so the library can send its
 * messages through a replaceable implementation.
 */
package com.nordetia.sdk.mxcrashreportlib.log;

/**
 * 用来打印Log信息的接口.
 */
public interface IMxCrashReportLog {

	/**
	 * Each int result matches what the android.util.Log method of the same name returns.
	 */
	public int v(String tag, String msg);
	public int v(String tag, String msg, Throwable tr);
	public int d(String tag, String msg);
	public int d(String tag, String msg, Throwable tr);
	public int i(String tag, String msg);
	public int i(String tag, String msg, Throwable tr);
	public int w(String tag, String msg);
	public int w(String tag, Throwable tr);
	public int w(String tag, String msg, Throwable tr);
	public int e(String tag, String msg);
	public int e(String tag, String msg, Throwable tr);
	public String getStackTraceString(Throwable tr);
	
}
