package com.nordetia.sdk.mxcrashreportlib.exception;

/**
 * A MxCrashReportJSONException is an exception thrown when the library could not
 * complete JSON stringify on given custom report data.
 */
public class MxCrashReportJSONException extends MxCrashReportException {

	/**
	 * Constructs a new {@code MxCrashReportJSONException} with the current stack trace
	 * and the specified detail message.
	 * 
	 * @param detailsMessage
	 * 			detailed message for this exception
	 */
	public MxCrashReportJSONException(String detailsMessage, Throwable ex) {
		// This subclass lets callers catch JSON conversion failures apart from other report
		// errors, as the HTTP sender does.
		super(detailsMessage, ex);
	}
	
}
