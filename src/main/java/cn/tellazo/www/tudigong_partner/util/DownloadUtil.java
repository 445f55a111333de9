/*
 * One lazily created shared instance holds a single OkHttpClient. download builds a request,
 * enqueues it, and in the callback streams the body into DCIM/Camera while reporting progress
 * through OnDownloadListener. It then broadcasts a media-scan intent for the finished file. Each
 * failure path ends in onDownloadFailed and no further listener call.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.tellazo.www.tudigong_partner.TellazoApplication;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads videos into the camera folder (DCIM/Camera) so that they show up in the gallery.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Synchronized so that concurrent first callers still end up sharing one instance and one
     * client.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Saves the url's body as fileName + ".mp4". The listener is called on OkHttp's thread:
     * progress 0..100 as it changes, then success or failure (a partial file is removed).
     */
    public void download(String url, final String fileName, final OnDownloadListener listener) {
        Request request;
        try {
            // OkHttp rejects a URL it cannot parse here, so the listener hears of it at once, on
            // the caller's thread rather than OkHttp's.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                File file = new File(dir, fileName + ".mp4");
                // The body is closed on every path, including the early return for an unsuccessful
                // response.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // If the folder cannot be made, the FileOutputStream below throws, and the
                    // catch removes the file and reports failure.
                    dir.mkdirs();
                    // contentLength is -1 when the server gives no size; progress then stays 0 for
                    // the whole download.
                    long total = body.contentLength();
                    long sum = 0;
                    int progress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            sum += n;
                            // Multiplying before dividing keeps whole percents: 500,000 of
                            // 2,000,000 bytes gives 500000*100/2000000 = 25. The listener fires
                            // only when that number changes, so it is called about 101 times at
                            // most.
                            int now = total > 0 ? (int) (sum * 100 / total) : 0;
                            if (now != progress) {
                                progress = now;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Sent after both streams are closed, so the scanner sees the complete file.
                TellazoApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
