/*
 * Public entry point of the payment SDK. startPay records the activity, checks the network and the
 * "initialized" flag in the "fanwei_pay" preferences, then either starts a PayStarter at once or
 * runs init with that PayStarter as its follow-up task. init sends app and device identifiers
 * through NetworkRequests.initSdk, and its async callback stores the returned config, sets the
 * flag, may fetch a plugin and then runs the follow-up. Preference writes share one editor that is
 * committed only inside that callback.
 */
package com.nordetia.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.nordetia.sdk.activity.HandlerCallback;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.api2.NetworkRequests;
import com.nordetia.sdk.model.AppConfigResponse;
import com.nordetia.sdk.net.ErrorLoggingCallback;
import com.nordetia.sdk.util.DeviceIdUtils;
import com.nordetia.sdk.util.JsonListParser;
import com.nordetia.sdk.util.PackageUtils;
import com.nordetia.sdk.util.PayState;
import com.nordetia.sdk.util.PayStatus;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.util.SdkUtils;
import com.nordetia.sdk.hotfix.DownloaderUtils;
import com.nordetia.sdk.hotfix.FileUtils;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReport;
import com.nordetia.sdk.support.PayStarter;
import com.nordetia.sdk.support.PrepareTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供对外方法startPay,init
 */
public class PaySdk {

    private final static String NO_CHANNEL = "no_channel";

    public final static boolean PORTRAIT = false;//纵向
    public final static boolean LANDSCAPE = true;//横向

    public static void startPay(Activity activity, PayParam param) {
        startPay(activity, param, LANDSCAPE);
    }

    /**
     * The callback goes into static PayState state shared with the rest of the SDK; this overload
     * always uses portrait, while the one-argument overload uses landscape and leaves the callback
     * alone.
     */
    public static void startPay(Activity activity, PayParam param, HandlerCallback callBack) {
        PayState.handlerCallback = callBack;
        startPay(activity, param, PORTRAIT);
    }

    private static void startPay(final Activity activity, PayParam param, boolean horizontal) {
        // Set before the network check, so it is recorded even when the call returns early.
        PayState.activity = activity;
        //获取存储数据
        SharedPreferences mShared = activity.getSharedPreferences("fanwei_pay",
                Context.MODE_PRIVATE);
        // Without a network the call returns silently: no init, no payment and no result callback.
        if (!SdkUtils.isNetworkAvailable(activity)) {
            return;
        }
        //检查是否初始化
        if (!mShared.getBoolean("initialized", false)) {
            // Not yet initialized: the PayStarter only runs once the server answers with CODE_OK.
            init(activity, horizontal,
                    new PayStarter(activity, param));
        } else {
            // Already initialized: a null param does nothing, and the orientation is not stored
            // again on this path.
            if (param != null) {
                new PayStarter(activity, param).prepare();
            }

        }
    }

    /**
     * Returns false only for no network or a missing APP_ID or PARTNER_ID; otherwise true as soon
     * as the request is sent, before any server reply, and also after a caught Throwable.
     */
    public static boolean init(final Activity activity, final boolean horizontal, final PrepareTask callback) {
        ResourceUtils.setApplication(activity.getApplication());
        try {
            if (!SdkUtils.isNetworkAvailable(activity)) {
                return false;
            }
            // 错误提交接口初始化
            MxCrashReport.initCrashReport(ResourceUtils.getApplication(), new DummyConfiguration());
            //存储变量

            final SharedPreferences preferences = activity.getSharedPreferences("fanwei_pay",
                    Context.MODE_PRIVATE);
            // One editor shared with the async callback; nothing written here persists unless the
            // success branch reaches its finally commit.
            final SharedPreferences.Editor editor = preferences.edit();
            //SDK状态设置
            editor.putBoolean("horizontal", horizontal);
            editor.putBoolean("initialized", false);

            final Map<String, Object> initData = new HashMap<String, Object>();
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);

            // Both ids are SDK properties; a null value aborts init with a toast before any
            // request is sent.
            final String appId = SdkUtils.readProperty("APP_ID");
            final String partnerid = SdkUtils.readProperty("PARTNER_ID");
            if (null != appInfo) {
                initData.put("packagename", appInfo.packageName);
            }

            if (appId == null) {
                SdkUtils.showToast(activity, "APP_ID不正确");
                return false;
            } else if (partnerid == null) {
                SdkUtils.showToast(activity, "PARTNER_ID不正确");
                return false;
            }
            // FIXME 当手机无SIM卡或IMEI权限时，imei为null
            String IMEI = null;
            // Any exception from getDeviceId is swallowed, leaving IMEI null for the fallback
            // below.
            try {
                IMEI = tm.getDeviceId();
            } catch (Exception e) {
            }
            // FIXME 当手机无SIM卡或IMEI权限时，imei为null
            String IMSI = null;
            try {
                IMSI = tm.getSubscriberId();
            } catch (Exception e) {
            }
            initData.put("partnerid", partnerid);
            initData.put("channelid", NO_CHANNEL);
            initData.put("appid", appId);
            initData.put("pluginversion", PackageUtils.getPackageVersion(activity, "com.nordetia.android.hunter"));
            // A null or blank IMEI falls back to the stored "imei" preference, then to a generated
            // id. For example, if getDeviceId throws and the stored value is "", generateDeviceId
            // supplies the id that is both sent and queued for storage.
            if (IMEI == null || IMEI.trim().length() == 0) {
                String FANWEI_IMEI = preferences.getString("imei", "");
                if (FANWEI_IMEI == null || FANWEI_IMEI.trim().length() == 0) {
                    FANWEI_IMEI = DeviceIdUtils.generateDeviceId();
                }
                initData.put("imei", FANWEI_IMEI);
                editor.putString("imei", FANWEI_IMEI);
            } else {
                initData.put("imei", IMEI);
                editor.putString("imei", IMEI);
            }
            initData.put("imsi", IMSI);
            // Final copy so the anonymous callback can read it, since IMSI is reassigned above.
            final String IMSISTR = IMSI;
            NetworkRequests.initSdk(activity, new ErrorLoggingCallback<AppConfigResponse>() {
                @Override
                public void onCompletedUIBiz(AppConfigResponse response) {
                    // Only a non-null response whose code equals CODE_OK stores config and
                    // continues; anything else shows a toast and skips the commit.
                    if (null != response && PayStatus.StatusCode.CODE_OK.equals(response.getCode())) {
                        try {
                            // 初始化支付方式信息
                            String configJson = response.getConfigsJson();
                            String firmname = response.getFirmName();
                            // 存值初始化数据
                            editor.putString("payinfos", configJson);
                            editor.putString("partnerid", partnerid);
                            editor.putString("firmname", firmname);
                            editor.putString("appid", appId);
                            editor.putString("channelid", NO_CHANNEL);
                            editor.putBoolean("initialized", true);
                            editor.putString("imsi", IMSISTR);
                            //是否分享设置
                            editor.putBoolean("openshare", response.getOpenShare());
                            // 当前服务器插件版本
                            editor.putString("serverpluginversion", response.getLatestVersion());
                            editor.putString("serverpluginurl", response.getPluginUrl());
                            // A plugin is fetched only when the server supplies a URL; once
                            // downloaded, the file is copied to a fixed apk path.
                            if (null != response.getPluginUrl()) {
                                DownloaderUtils downloaderUtils = new DownloaderUtils(new DownloaderUtils.Callback() {

                                    @Override
                                    public void onFinish(String storagePath) {
                                        // 拷贝下载的插件文件
                                        File desFile = new File(PackageUtils.getApkFilePath("/apk/", "fw_wxpay_v51.apk"));
                                        File srcFile = new File(storagePath);
                                        FileUtils.copyFile(srcFile, desFile);
                                    }
                                });
                                downloaderUtils.startDownloader(response.getPluginUrl());
                            }
                            // Runs the queued task, a PayStarter when init came from startPay,
                            // after the config is put but before the commit.
                            if (callback != null) {
                                callback.prepare();
                            }
                        } catch (Throwable e1) {
                            // An error while storing skips the follow-up task, but the finally
                            // block still commits whatever was put so far.
                            return;
                        } finally {
                            // 保存数据
                            editor.commit();
                        }

                    } else {
                        // No commit here, so the "initialized" flag keeps its previously saved
                        // value.
                        Toast.makeText(activity, "初始化数据出错！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, JsonListParser.toJson(initData));

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Initializes without a follow-up task, so nothing starts after a successful reply.
     */
    public static boolean init(Activity activity, boolean horizontal) {
        return init(activity, horizontal, null);
    }
}
