/*
 * Answers package questions through PackageManager: whether a package is installed, the
 * versionName of an installed package or of an APK file on disk, and where to place an APK file.
 * Every failure in the two version lookups returns the string INVALID_PACKAGE_NAME, which callers
 * have to test for.
 */
package com.nordetia.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class PackageUtils {

    /**
     * A null or empty name answers false without a lookup, and a missing package surfaces as
     * NameNotFoundException, which also answers false.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packagename,
                    PackageManager.GET_META_DATA);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPackageVersion(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return "INVALID_PACKAGE_NAME";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pmi = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (null == pmi) {
                return "INVALID_PACKAGE_NAME";
            }
            // versionName is returned as is and can itself be null for a package that declares
            // none.
            return pmi.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
            return "INVALID_PACKAGE_NAME";
        }
    }

    /**
     * Reads the version from the archive without installing it. A missing file returns early, and
     * an archive that cannot be parsed makes getPackageArchiveInfo return null; both give
     * INVALID_PACKAGE_NAME.
     */
    public static String getApkVersion(Context context, String apkArchivePath) {
        if (apkArchivePath == null || "".equals(apkArchivePath))
            return "INVALID_PACKAGE_NAME";
        File file = new File(apkArchivePath);
        if (!file.exists()) {
            return "INVALID_PACKAGE_NAME";
        }
        PackageInfo pmi = context.getPackageManager().getPackageArchiveInfo(apkArchivePath,
                PackageManager.GET_ACTIVITIES);
        return pmi != null ? pmi.versionName : "INVALID_PACKAGE_NAME";
    }

    public static String getApkFilePath(String fileDir, String apkName) {
        String path;
        // Prefers external storage when it is mounted and otherwise uses the data directory; the
        // result of mkdirs is ignored. Example: fileDir "apk" and apkName "a.apk" with storage
        // mounted give <external root>/apk/a.apk.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fileDir = Environment.getExternalStorageDirectory().getPath() + File.separator + fileDir;
            new File(fileDir).mkdirs();
            path = fileDir + File.separator + apkName;
        } else {
            fileDir = Environment.getDataDirectory().getPath() + File.separator + fileDir;
            new File(fileDir).mkdirs();
            path = fileDir + File.separator + apkName;
        }
        return path;
    }
}
