package cn.tellazo.www.tudigong_partner.widget.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.tellazo.www.tudigong_partner.TellazoApplication;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads a file (the app update) through Retrofit into the app's external files folder
 * dirName/fileName, replacing an older one, on a thread of its own.
 */
public class DownloadHelper {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    interface DownloadService {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    /**
     * Hands the request to onInitComplete, calls onStart, then on the download thread reports
     * each new whole percentage (or the kilobytes so far when the size is unknown) to onUpdate,
     * and ends with onDownloadComplete and the file's path or with onDownloadError (a partial
     * file is removed). An invalid url only gets onDownloadError.
     */
    public static void download(String url, String fileName, String dirName, final DownloadCallback callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onDownloadError("下载地址无效");
            return;
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(httpUrl.resolve("/")).client(CLIENT).build();
        final Call<ResponseBody> call = retrofit.create(DownloadService.class).download(url);
        final File file = new File(directory(dirName), fileName);
        callback.onInitComplete(call);
        callback.onStart();
        new Thread(() -> {
            try {
                Response<ResponseBody> response = call.execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    callback.onDownloadError("下载失败：" + response.code());
                    return;
                }
                save(body, file, callback);
                callback.onDownloadComplete("下载完成", file.getAbsolutePath());
            } catch (IOException e) {
                file.delete();
                callback.onDownloadError(call.isCanceled() ? "下载已取消" : "下载失败");
            }
        }, "download-" + fileName).start();
    }

    private static File directory(String dirName) {
        Context context = TellazoApplication.getContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), dirName);
        dir.mkdirs();
        return dir;
    }

    private static void save(ResponseBody body, File file, DownloadCallback callback) throws IOException {
        long total = body.contentLength();
        long sum = 0;
        long reported = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                sum += n;
                long now = total > 0 ? sum * 100 / total : sum / 1024;
                if (now != reported) {
                    reported = now;
                    callback.onUpdate(total > 0 ? "已下载 " + now + "%" : "已下载 " + now + "KB");
                }
            }
        } finally {
            body.close();
        }
    }
}
