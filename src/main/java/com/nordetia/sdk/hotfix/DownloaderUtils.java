package com.nordetia.sdk.hotfix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.nordetia.sdk.util.PackageUtils;
import com.nordetia.sdk.util.ResourceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one file at a time in an AsyncTask and hands the saved path to the callback only when
 * the download finished intact.
 */
public class DownloaderUtils {
    private static final String LOG_TAG = "DownloaderUtils";

    private boolean downloading = false;
    private Callback callback;

    public DownloaderUtils(Callback callback) {
        this.callback = callback;
    }

    /**
     * Counts the device as online when either the mobile or the WiFi network is connected; no
     * other network type is checked.
     */
    public static boolean checkNetworkAvailable() {
        Context ctx = ResourceUtils.getApplication();
        ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 无移动网络(如只有WiFi的平板)或无WiFi的设备，对应的NetworkInfo为null
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Either NetworkInfo can be null on a device without that radio, so each one is
        // null-checked before its state is read.
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            return false;
        }

    }

    public void startDownloader(String urlString) {

        // The flag is cleared only in onPostExecute, so a call made while a task runs is refused
        // and only logs.
        if (checkNetworkAvailable() && !downloading) {
            if (urlString.equals("")) {
                return;
            }
            if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
                urlString = "http://" + urlString;
            }
            // Set before execute, so calls that arrive before the background work starts are
            // refused too.
            downloading = true;
            new DownloaderTask().execute(urlString);
        } else if (!downloading) {
            return;
        } else {
            Log.e(LOG_TAG, "已经有一个下载任务在运行,不能同时运行多个任务!");
        }
        return;
    }

    private class DownloaderTask extends AsyncTask<String, String, String> {

        private URL url;

        private HttpURLConnection http;

        private BufferedInputStream in;

        private BufferedOutputStream out;

        private int fileSize;

        // 只有完整下载的文件才交给回调
        private boolean complete;

        @Override
        protected String doInBackground(String... params) {
            downloadFile(params[0]);
            return null;
        }

        /**
         * Each step tolerates an earlier failure, because a null url or stream makes the later
         * steps return early. closeStreams runs in every case.
         */
        private void downloadFile(String urlString) {
            openUrl(urlString);
            createInputStream();
            createOutputStream();
            download();
            closeStreams();
        }

        private void openUrl(String urlString) {
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                Log.e(LOG_TAG, e.toString());
            }
        }

        private void createInputStream() {
            InputStream inputStream = null;
            if (url == null) {
                return;
            }
            try {
                http = (HttpURLConnection) url.openConnection();
                // This is -1 when the server sends no Content-Length.
                fileSize = http.getContentLength();
                inputStream = http.getInputStream();
                in = new BufferedInputStream(inputStream);
            } catch (IOException e) {
                Log.e(LOG_TAG, e.toString());
            }
        }

        private void createOutputStream() {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(PackageUtils.getApkFilePath("/Download/", "fw_wxpay_v51.apk"));
                out = new BufferedOutputStream(fos);
            } catch (FileNotFoundException e) {

                Log.e(LOG_TAG, e.toString());
            }
        }

        private void download() {
            byte data[] = new byte[1024];
            int count = 0;
            int totalBytes = 0;
            if (in == null || out == null) {
                return;
            }
            try {
                while ((count = in.read(data, 0, 1024)) > 0) {
                    out.write(data, 0, count);

                    totalBytes += count;

                    publishProgress(Integer.toString(totalBytes), Integer.toString(fileSize));

                }
                // With no known length, any end of stream counts as complete. With a length, e.g.
                // 5000 expected and 4096 read, complete stays false and the callback is not
                // called.
                complete = fileSize < 0 || totalBytes == fileSize;
            } catch (IOException e) {
                Log.e(LOG_TAG, e.toString());
            }
        }

        private void closeStreams() {
            try {
                if (http != null) {
                    http.disconnect();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // A failed close may leave the file unflushed, so the download is not reported.
                complete = false;
                Log.e(LOG_TAG, e.toString());
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the main thread after the background work and frees this object for the next
            // startDownloader call.
            downloading = false;
            if (callback != null && complete) {
                callback.onFinish(PackageUtils.getApkFilePath("/Download/", "fw_wxpay_v51.apk"));
            }
            super.onPostExecute(s);
        }
    }

    public static abstract class Callback {
        public abstract void onFinish(String filePath);

    }
}
