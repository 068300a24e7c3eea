/*
 * Sender factory that always returns a sender that discards reports.
 */
package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

public final class MxCrashReportSenderFactoryDefault implements IMxCrashReportSenderFactory {

	@Override
	public IMxCrashReportSender makeReportSender(Context context, MxCrashReportConfiguration crashReportConfiguration) {
		// Context and configuration are ignored, and each call gets a new instance.
		return new MxCrashReportSenderDummy();
	}
	
}
