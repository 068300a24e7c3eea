/*
 * Builds crash-report data for the configured fields, or for the default set when none are
 * configured. Each field gets its value from its own source: a fresh UUID, build info, the package
 * name, the builder's message and stack trace, its custom map, or the device IP. Fields with no
 * case in the switch, and values that come out null, are left out of the report.
 */
package com.nordetia.sdk.mxcrashreportlib.collector;

import android.content.Context;
import android.os.Build;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.builder.MxCrashReportBuilder;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.UUID;

/**
 * 按配置的字段收集崩溃报告数据
 */
public final class MxCrashReportDataFactory {

    private final Context context;
    private final MxCrashReportConfiguration crashReportConfiguration;
    /**
     * Kept for the report, though no case in the switch reads it.
     */
    private final GregorianCalendar appStartDate;

    public MxCrashReportDataFactory(Context context, MxCrashReportConfiguration crashReportConfiguration,
                                    GregorianCalendar appStartDate) {
        this.context = context;
        this.crashReportConfiguration = crashReportConfiguration;
        this.appStartDate = appStartDate;
    }

    public MxCrashReportData makeCrashReportData(MxCrashReportBuilder builder) {
        MxCrashReportField[] fields = crashReportConfiguration.getCustomCrashReportFields();
        // 未配置时使用默认字段
        if (fields.length == 0) {
            fields = MxCrashReportConstants.DEFAULT_REPORT_FIELDS;
        }
        MxCrashReportData data = new MxCrashReportData();
        for (MxCrashReportField field : fields) {
            String value = null;
            switch (field) {
                case REPORT_ID:
                    value = UUID.randomUUID().toString();
                    break;
                case ANDROID_VERSION:
                    value = Build.VERSION.RELEASE;
                    break;
                case PACKAGE_NAME:
                    value = context.getPackageName();
                    break;
                case PHONE_MODEL:
                    value = Build.MODEL;
                    break;
                case STACK_TRACE:
                    value = getStackTrace(builder);
                    break;
                case CUSTOM_DATA:
                    value = getCustomData(builder.getCustomData());
                    break;
                case USER_IP:
                    value = getIpAddress();
                    break;
                default:
                    break;
            }
            // A null value, such as no IP address, leaves the field out of the map altogether.
            if (value != null) {
                data.put(field, value);
            }
        }
        return data;
    }

    /**
     * Writes the builder's message, if any, followed by the uncaught exception's stack trace. With
     * neither present, it returns an empty string, which is still stored.
     */
    private String getStackTrace(MxCrashReportBuilder builder) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        if (builder.getMessage() != null) {
            printWriter.println(builder.getMessage());
        }
        if (builder.getUncaughtException() != null) {
            builder.getUncaughtException().printStackTrace(printWriter);
        }
        printWriter.flush();
        return writer.toString();
    }

    /**
     * Produces one key=value line per entry, the line form that `MxCrashReportData.toJSON` splits
     * for fields marked as key-value pairs. A key containing '=' or a value containing a newline
     * would not split back the same way.
     */
    private String getCustomData(Map<String, String> customData) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : customData.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return builder.toString();
    }

    /**
     * 设备的IP地址，优先取非回环地址
     */
    private String getIpAddress() {
        String loopback = null;
        try {
            // Returns the first non-loopback IPv4 address found. Otherwise it returns the last
            // loopback IPv4 seen, or null when there is none or the interfaces cannot be listed.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        if (!address.isLoopbackAddress()) {
                            return address.getHostAddress();
                        }
                        loopback = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return null;
        }
        return loopback;
    }
}
