/*
 * Carries, through its class annotation, the crash-report settings: the upload URL, the basic-auth
 * user name and password, and the five device and error fields each report holds. PaySdk.init
 * passes an instance to MxCrashReport.initCrashReport.
 */
package com.nordetia.sdk.api;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation;

@MxCrashReportAnnotation(commitHttpUrl = "set commit http url",
        basicAuthUserName = "set basic auth user name",
        basicAuthPassword = "set basic auth password",
        customCrashReportFields = {MxCrashReportField.ANDROID_VERSION,
                MxCrashReportField.PACKAGE_NAME,
                MxCrashReportField.PHONE_MODEL,
                MxCrashReportField.STACK_TRACE,MxCrashReportField.USER_IP})
public class DummyConfiguration {
}
