package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportSenderException;

/**
 * Implementations come from a sender factory; the dummy sender only logs and sends nothing.
 */
public interface IMxCrashReportSender {

	/**
	 * 发送崩溃报告数据到服务端.
     * @param context	Context
     * @param reportData	An instance of {@link com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData}
     *                      that contains all values for collected data
     * @throws MxCrashReportSenderException if the report could not be sent
	 */
	public void send(Context context, MxCrashReportData reportData) throws MxCrashReportSenderException;
	
}
