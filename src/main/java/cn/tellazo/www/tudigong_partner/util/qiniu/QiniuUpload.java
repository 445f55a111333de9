package cn.tellazo.www.tudigong_partner.util.qiniu;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

/**
 * Uploads one file with its own listener, so several uploads can run at once. Same settings as
 * CosUploadUtil: 512 KB chunks above 1 MB.
 */
public class QiniuUpload {
    private static UploadManager uploadManager;

    public interface UploadListener {
        void onSucess(String filepath, String key);

        void onUpload(double percent);

        void onError(String msg);
    }

    private static synchronized UploadManager uploadManager() {
        if (uploadManager == null) {
            Configuration config = new Configuration.Builder()
                    .zone(QiniuApi.zone())
                    .chunkSize(512 * 1024)
                    .putThreshhold(1024 * 1024)
                    .connectTimeout(10)
                    .responseTimeout(60)
                    .build();
            uploadManager = new UploadManager(config);
        }
        return uploadManager;
    }

    /**
     * Stores the file under "<name>_<ms>.<ext>" and reports that key, or "上传失败"; the SDK calls
     * back on the main thread.
     */
    static void upload(final String filePath, String token, final UploadListener listener) {
        if (filePath == null) {
            listener.onError("上传失败");
            return;
        }
        final String key = getKey(filePath);
        uploadManager().put(filePath, key, token, (k, info, response) -> {
            if (info.isOK()) {
                listener.onSucess(filePath, key);
            } else {
                listener.onError("上传失败");
            }
        }, new UploadOptions(null, null, false, (k, percent) -> listener.onUpload(percent), null));
    }

    /**
     * "/a/photo.jpg" becomes "photo_<ms>.jpg"; a name without an extension just gets "_<ms>".
     */
    private static String getKey(String filePath) {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        String stamp = "_" + System.currentTimeMillis();
        return dot > 0 ? name.substring(0, dot) + stamp + name.substring(dot) : name + stamp;
    }
}
