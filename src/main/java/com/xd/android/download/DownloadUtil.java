/*
 * Fetches a URL with HttpURLConnection and streams the response body into destDir/fileName in 4 KB
 * chunks, blocking the calling thread. Progress, success and failure all go to the listener. A
 * non-200 status or any exception ends in onDownloadFailed, and onDownloadSuccess is then never
 * called.
 */
package com.xd.android.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file, on the caller's thread.
 */
public class DownloadUtil {

    /**
     * A single shared instance, created eagerly when the class loads and returned by get.
     */
    private static final DownloadUtil ins = new DownloadUtil();

    public static DownloadUtil get() {
        return ins;
    }

    public void download(String url, String destDir, String fileName, OnDownloadListener listener) {
        File file = new File(destDir, fileName);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                listener.onDownloadFailed(new IOException("HTTP " + code + ": " + url));
                return;
            }
            // The value is -1 when the server sends no Content-Length, and every progress report
            // is then 0.
            long total = conn.getContentLengthLong();
            long sum = 0;
            byte[] buf = new byte[4096];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    sum += len;
                    // Gives the percent of bytes read so far. For example, total 8000 and sum 2000
                    // gives 2000*100/8000 = 25. Multiplying before dividing keeps integer
                    // precision, and the long arithmetic avoids overflow on large files.
                    listener.onDownloading(total > 0 ? (int) (sum * 100 / total) : 0);
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            listener.onDownloadFailed(e);
            return;
        }
        // Reached only when the copy loop finished without an exception and both streams were
        // closed by try-with-resources.
        listener.onDownloadSuccess(file);
    }

    public interface OnDownloadListener {

        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
