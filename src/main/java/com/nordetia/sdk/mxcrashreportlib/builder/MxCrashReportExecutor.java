package com.nordetia.sdk.mxcrashreportlib.builder;

import android.content.Context;

import com.nordetia.sdk.bean.ExceptionResult;
import com.nordetia.sdk.net.ErrorLoggingCallback;
import com.nordetia.sdk.net.ResponseData;
import com.nordetia.sdk.api2.NetworkRequests;
import com.nordetia.sdk.util.JsonListParser;
import com.nordetia.sdk.util.SdkUtils;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReport;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportData;
import com.nordetia.sdk.mxcrashreportlib.collector.MxCrashReportDataFactory;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;
import com.nordetia.sdk.mxcrashreportlib.exception.MxCrashReportJSONException;

/**
 * MxCrashReport执行类
 * 
 */
final public class MxCrashReportExecutor {

    /**
     * All three collaborators are fixed at construction.
     */
    private final Context context;
    private final MxCrashReportConfiguration crashReportConfiguration;
    private final MxCrashReportDataFactory crashReportDataFactory;

    public MxCrashReportExecutor(Context context,  MxCrashReportConfiguration crashReportConfiguration, MxCrashReportDataFactory crashReportDataFactory) {
        this.context = context;
        this.crashReportConfiguration = crashReportConfiguration;
        this.crashReportDataFactory = crashReportDataFactory;
    }

    /**
     * 执行
     * @param crashReportBuilder
     */
    public void execute(final MxCrashReportBuilder crashReportBuilder) {

        // 收集数据
        MxCrashReportData crashReportData = this.crashReportDataFactory.makeCrashReportData(crashReportBuilder);

        this.crashReportConfiguration.customCrashReportFields();

        // 提交上传的数据
        try {

            // The report JSON is sent as one string field, next to the app and partner ids read
            // from SDK properties and the channel fixed to "android".
            final ExceptionResult exResult = new ExceptionResult();
            exResult.setErrorinfos(crashReportData.toJSON().toString());
            exResult.setAppid(SdkUtils.readProperty("APP_ID"));
            exResult.setChannel("android");
            exResult.setPartnerid(SdkUtils.readProperty("PARTNER_ID"));

            NetworkRequests.reportException(context, new ErrorLoggingCallback<ResponseData>() {

                // The success callback does nothing, so this class neither waits for nor acts on
                // the server response.
                @Override
                public void onCompletedUIBiz(ResponseData response) {
                }

            }, JsonListParser.toJson(exResult));

        } catch (MxCrashReportJSONException e) {
            // Only a JSON conversion failure is caught here, and in that case nothing is sent.
            MxCrashReport.log.e(MxCrashReport.LOG_TAG, "[execute] Cannot convert the crash report to JSON", e);
        }
    }
}
