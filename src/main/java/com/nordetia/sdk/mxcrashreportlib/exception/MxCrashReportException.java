package com.nordetia.sdk.mxcrashreportlib.exception;

/**
 * Generic Error
 */
public class MxCrashReportException extends Exception {

	/**
	 * Constructs a new {@code MxCrashReportException} with the current stack trace
	 * 
	 */
	public MxCrashReportException(String detailsMessage) {
		// Message only, with no cause; use the two-argument form when wrapping another throwable.
		super(detailsMessage);
	}
	
	/**
	 * Constructs a new {@code MxCrashReportException} with the current stack trace
	 * and the specified detail message.
	 * 
	 * @param detailsMessage
	 * 			detailed message for this exception
	 */
	public MxCrashReportException(String detailsMessage, Throwable ex) {
		// Keeps the cause, so the wrapped failure's stack trace stays attached to this exception.
		super(detailsMessage, ex);
	}

}
