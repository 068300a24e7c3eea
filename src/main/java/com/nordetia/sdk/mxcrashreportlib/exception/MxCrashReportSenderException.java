package com.nordetia.sdk.mxcrashreportlib.exception;

/**
 * A MxCrashReportSenderException is an exception thrown when the library could not
 * send the crash report.
 */
public class MxCrashReportSenderException extends MxCrashReportException {

	/**
	 * Constructs a new {@code MxCrashReportSenderException} with the current stack trace
	 * and the specified detail message.
	 * 
	 * @param detailsMessage
	 * 			detailed message for this exception
	 */
	public MxCrashReportSenderException(String detailsMessage) {
		// Message-only form, for send failures with no underlying throwable; pass the cause
		// through the other constructor when there is one.
		super(detailsMessage);
	}
	
	/**
	 * Constructs a new {@code MxCrashReportSenderException} with the current stack trace
	 * and the specified detail message.
	 * 
	 * @param detailsMessage
	 * 			detailed message for this exception
	 */
	public MxCrashReportSenderException(String detailsMessage, Throwable ex) {
		super(detailsMessage, ex);
	}
	
}
