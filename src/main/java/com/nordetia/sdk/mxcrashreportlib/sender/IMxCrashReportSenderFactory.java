package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;

import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

/**
 * Implementations decide the transport; the default factory returns a sender that sends nothing.
 */
public interface IMxCrashReportSenderFactory {

	/**
	 * 创建指定的崩溃报告发送器.
     * @param context				Context
     * @param crashReportConfiguration	崩溃报告配置参数
     * @return 崩溃报告发送器
	 */
	public IMxCrashReportSender makeReportSender(Context context, MxCrashReportConfiguration crashReportConfiguration);
	
}
