/*
 * Small helpers: a centered long toast, a network check that tells the user when the device is
 * offline, and a reader for one key of the properties file bundled in assets.
 */
package com.nordetia.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Properties;

/**
 * 一些常用工具
 */
public class SdkUtils {


    public static void showToast(Context context, String toastContent) {
        Toast toast = Toast.makeText(context, toastContent, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * 功能描述：判断网络是否可用
     *
     */
    public static boolean isNetworkAvailable(final Activity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager returns false without a toast.
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network, or one that is not available, the network_not_available string
        // is shown as a toast on the UI thread. That string resource must exist, or getString
        // throws.
        if (null == networkInfo || (!networkInfo.isAvailable())) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, context.getString(ResourceUtils.getStringRes(context, "network_not_available")), Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }
        return true;

    }

    /**
     * Opens and parses the asset file on every call. Any failure returns null, including
     * setApplication never having been called, a missing file or a missing key.
     */
    public static String readProperty(String propertyName) {
        InputStream is = null;
        String parameter = null;
        try {
            is = ResourceUtils.getApplication().getResources().getAssets().open("fanwei-sdk.properties");
            Properties props = new Properties();
            props.load(is);
            parameter = props.getProperty(propertyName);
        } catch (Throwable e) {
        } finally {
            try {
                // is stays null when open fails, and the resulting error is swallowed here as
                // well.
                is.close();
            } catch (Throwable ignored) {
            }
        }
        return parameter;
    }
}
