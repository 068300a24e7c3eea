/*
 * Sender that discards every report and only logs a warning through the library's shared logger.
 */
package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReport;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;

/**
 * 哑发送器，不发送崩溃报告，只打印一条警告LOG.
 */
public class MxCrashReportSenderDummy implements IMxCrashReportSender {
	@Override
	public void send(Context context, MxCrashReportData crashReportData) {
		// Reads only the package name, so context must be non-null.
		MxCrashReport.log.w(MxCrashReport.LOG_TAG, context.getPackageName() + "crash report will not be sent");
	}
}
