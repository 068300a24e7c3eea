/*
 * Uploads one crash report over HTTP. send resolves the URL and the basic-auth credentials, with
 * values held here winning over the configuration. It then serializes the report as JSON or as a
 * form string, chooses the target URL from the method and hands everything to HttpRequestUtils.
 * I/O and JSON failures surface as MxCrashReportSenderException.
 */
package com.nordetia.sdk.mxcrashreportlib.sender;

import android.content.Context;
import android.net.Uri;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportJSONException;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportSenderException;
import com.nordetia.sdk.mxcrashreportlib.utils.FunctionalUtils;
import com.nordetia.sdk.mxcrashreportlib.utils.HttpRequestUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MxCrashReportSenderHttp implements IMxCrashReportSender {

	public enum Method {
		/**
		 * Use POST method for sending reports.
		 */
		POST,

		/**
		 * Use PUT method for sending reports.
		 * The report ID is appended to the URL.
		 */
		PUT
	}

	/**
	 * Each constant returns the content-type string for its body encoding.
	 */
	public enum Type {
		/**
		 * Send as
		 * {@code application/x-www-form-urlencoded}.
		 */
		FORM {
			@Override
			public String getContentType() {
				return "application/x-www-form-urlencoded";
			}
		},

		/**
		 * Send as {@code application/json}.
		 */
		JSON {
			@Override
			public String getContentType() {
				return "application/json";
			}
		};

		public abstract String getContentType();
	}
	
	private final MxCrashReportConfiguration crashReportConfiguration;
	private final Method method;
	private final Type type;
	private final Uri commitHttpUrl;
	
	private String username;
	private String password;
	
	public MxCrashReportSenderHttp(MxCrashReportConfiguration crashReportConfiguration,
                                   Method method, Type type, String commitHttpUrl) {
		super();
		this.crashReportConfiguration = crashReportConfiguration;

		this.method = method;
		this.type = type;
		// Parsed once; a null URL stays null, so send reads the configured URL on every call.
		this.commitHttpUrl = commitHttpUrl == null ? null : Uri.parse(commitHttpUrl);
		this.username = null;
		this.password = null;

	}
	
	public void setBasicAuth(String username, String password)
	{
		this.username = username;
		this.password = password;
	}
	
	@Override
	public void send(Context context, final MxCrashReportData crashReportData) throws MxCrashReportSenderException {
		try {
			final URL reportURL = (this.commitHttpUrl == null ? new URL(crashReportConfiguration.getCommitHttpUrl()) : new URL(this.commitHttpUrl.toString()));
			// Credentials from setBasicAuth take precedence; otherwise the configured value is
			// used, unless FunctionalUtils.isNull rejects it and no login is passed.
			final String login = this.username != null ? this.username :
					(FunctionalUtils.isNull(crashReportConfiguration.getBasicAuthUserName()) ?
							null : crashReportConfiguration.getBasicAuthUserName());
			final String password = this.password != null ? this.password :
						(FunctionalUtils.isNull(crashReportConfiguration.getBasicAuthPassword()) ?
								null : crashReportConfiguration.getBasicAuthPassword());
			final HttpRequestUtils httpRequest = new HttpRequestUtils(crashReportConfiguration);

			httpRequest.setConnectionTimeout(crashReportConfiguration.getConnectionTimeout())
					.setSocketTimeout(crashReportConfiguration.getSocketTimeout())
					.setLogin(login)
					.setPassword(password)
					.setHeaders(crashReportConfiguration.getHttpHeaders());

			final String reportAsString;
			switch (type) {
				case JSON:
					reportAsString = crashReportData.toJSON().toString();
					break;

				case FORM:
				default:
					// Only the selected fields are form-encoded.
					final Map<String, String> finalReport = this._remap(crashReportData);
					reportAsString = FunctionalUtils.getParamsAsFormString(finalReport);
					
					break;
			}

			final URL url;
			switch (this.method) {
				case POST:
					url = reportURL;
					break;

				case PUT:
					// PUT targets a resource per report: a base path ending in /reports with
					// report ID 42 gives a path ending in /reports/42.
					url = new URL(reportURL.toString() + '/' + crashReportData.getProperty(MxCrashReportField.REPORT_ID));
					break;

				default:
					// Reached only if a constant is added to Method without its own case here.
					throw new UnsupportedOperationException("Unknown method: " + this.method.name());
			}

			httpRequest.send(url, this.method, reportAsString, this.type);

		} catch (IOException | MxCrashReportJSONException e) {
			// IOException also covers a malformed URL, since MalformedURLException extends it;
			// runtime exceptions are not wrapped.
			throw new MxCrashReportSenderException("Error while sending the crash report", e);
		}
	}
	
	/**
	 * Keys are each field's toString. With fields [A, B] and a report holding A and C, the result
	 * is {A: value of A, B: null}, and C is dropped.
	 */
	private Map<String, String> _remap(Map<MxCrashReportField, String> report)
	{
		MxCrashReportField[] fields = this.crashReportConfiguration.getCustomCrashReportFields();

		// An empty custom list means the default field set; the getter must not return null.
		if (fields.length == 0) {
			fields = MxCrashReportConstants.DEFAULT_REPORT_FIELDS;
		}

		final Map<String, String> finalReport = new HashMap<String, String>(report.size());
		for (MxCrashReportField field : fields) {
			finalReport.put(field.toString(), report.get(field));
		}
		return finalReport;
	}

}
