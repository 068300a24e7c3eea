/*
 * Copies one file to another in 1 KB chunks. An `IOException` is logged and not thrown, so the
 * caller cannot tell that a copy failed and the target may be partly written. Both streams are
 * closed in every case.
 */
package com.nordetia.sdk.hotfix;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String LOG_TAG = "FileUtils";

    public static void copyFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, e.toString());
        } finally {
            close(in);
            // Each stream is closed on its own, so a null or failing input stream does not stop
            // the output from closing.
            close(out);
        }
    }

    /**
     * Skips null and ignores close errors, so cleanup never throws.
     */
    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
