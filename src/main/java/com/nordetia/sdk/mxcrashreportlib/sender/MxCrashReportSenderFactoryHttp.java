/*
 * Sender factory that builds an HTTP sender from the configuration's method, body type and upload
 * URL.
 */
package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

public final class MxCrashReportSenderFactoryHttp implements IMxCrashReportSenderFactory {

	@Override
	public IMxCrashReportSender makeReportSender(Context context, MxCrashReportConfiguration crashReportConfiguration) {
		// These three values are fixed when the sender is made, while the configuration is kept
		// for values that are read at send time.
		return new MxCrashReportSenderHttp(crashReportConfiguration,
				crashReportConfiguration.getHttpMethod(),
				crashReportConfiguration.getReportType(),
				crashReportConfiguration.getCommitHttpUrl());
	}
	
}
