/*
 * Uploads files to Qiniu storage. uploadPicture fetches a config from QiniuApi and, on the main
 * thread, stores its token in the shared field. It then passes the file list to
 * HnUploadListImageControl.putImgs and forwards that helper's callbacks to the listener. upload
 * sends a single file through the one UploadManager, using the stored token and a key built by
 * getFormatKey, and checks the flag that setCancelled writes while the transfer runs.
 */
package cn.tellazo.www.tudigong_partner.cos;

import android.content.Context;
import android.util.Log;

import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.qiniu.QiniuApi;
import cn.tellazo.www.tudigong_partner.util.qiniu.QiniuConfigResponse;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Singleton around one Qiniu UploadManager. Token and cancel flag are shared fields, so each new
 * call replaces the state set by the previous one; results go to the listener passed to each call.
 */
public class CosUploadUtil {

    private UploadManager uploadManager;
    private boolean isCancelled;
    /**
     * Null until an uploadPicture response stores a token. upload() reads it at call time, so it
     * uses the latest stored token, or null if no response has arrived yet.
     */
    private String token;

    private CosUploadUtil() {
        // With the settings below, a file above the 1 MB (1048576 byte) threshold goes up in 512
        // KB pieces, so a 3 MB file is sent as 6 chunks. A smaller file goes up in one request.
        Configuration config = new Configuration.Builder()
                .zone(QiniuApi.zone())
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .dns(null)                    // 设置 Dns Service
                .useHttps(true)               // 是否使用 https 上传域名
                .responseTimeout(60)          // 服务器响应超时
                .build();

        uploadManager = new UploadManager(config);
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs class
     * initialization once, so only one instance and one UploadManager are ever built.
     */
    private static class SingletonHolder {
        private static final CosUploadUtil COS_UPLOAD_UTIL = new CosUploadUtil();
    }

    public static CosUploadUtil getInstance() {
        return SingletonHolder.COS_UPLOAD_UTIL;
    }

    public interface UpStatusListener {
        void uploadSuccess(String key, Object key1, int width);

        void uploadError(int width, String errorMessage);

        void uploadProgress(double percent);
    }

    public interface ImageUpReturnListener {
        void uploadSuccess(List<String> key);

        void uploadError();

        void uploadProgress(double percent);
    }

    public void uploadPicture(final Context context, final List<String> filePathList, final ImageUpReturnListener imageUpReturnListener) {
        // An exception thrown inside this lambda, for example a null result, is caught below and
        // reported through uploadError.
        QiniuApi.getInstance().getQN().observeOn(AndroidSchedulers.mainThread()).subscribe(qiniuBean -> {
            try {
                token = qiniuBean.result.getToken();
                // If StringUtil.isValid rejects the token, nothing is uploaded and uploadError is
                // reported at once.
                if (StringUtil.isValid(token)) {
                    HnUploadListImageControl.putImgs(filePathList, new HnUploadListImageControl.UploadCallback() {
                        @Override
                        public void onSuccess(List<String> picUrls) {
                            // These callbacks report to the listener passed to this call.
                            imageUpReturnListener.uploadSuccess(picUrls);
                        }

                        @Override
                        public void uploadProgress(double progress) {
                            imageUpReturnListener.uploadProgress(progress);
                        }

                        @Override
                        public void onError(String msg) {
                            imageUpReturnListener.uploadError();
                        }
                    });
                } else {
                    imageUpReturnListener.uploadError();
                }
            } catch (Exception e) {
                imageUpReturnListener.uploadError();
            }
        });
    }

    public void upload(String filePath, final UpStatusListener listener) {
        final String cosPath = getFormatKey(filePath);
        // The key sent to Qiniu is the generated cosPath, and the same string is reported on
        // success, so the caller learns the stored name.
        uploadManager.put(filePath, cosPath, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            // Success reports the generated key, an empty second value and 1 as
                            // width. The failure branch also passes 1.
                            listener.uploadSuccess(cosPath, "", 1);
                            Log.i("qiniu", "Upload Success");
                        } else {
                            listener.uploadError(1, "上传失败");
                            Log.i("qiniu", "Upload Fail");
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                },
                new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                // percent runs from 0 to 1. A value of 0.25 is logged as 25.0 but
                                // forwarded to the listener unscaled.
                                Log.i("qiniu", key + ": " + percent * 100);
                                listener.uploadProgress(percent);
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Polled during the transfer. upload never resets this flag, so after
                        // setCancelled(true) later uploads are cancelled too, until
                        // setCancelled(false) is called.
                        return isCancelled;
                    }
                }));
    }

    public void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    /**
     * Key is the file name with a millisecond stamp after the first dot segment: "/a/photo.jpg"
     * becomes "photo_<ms>.jpg". "a.b.jpg" becomes "a_<ms>.jpg". A name without a dot is kept as is,
     * so repeat uploads share that key.
     */
    private String getFormatKey(String filePath) {
        // lastIndexOf returns -1 when the path has no slash, so the whole path is kept as the
        // name.
        String cosPath = filePath.substring(filePath.lastIndexOf("/") + 1);
        String[] strings = cosPath.split("\\.");
        // split drops trailing empty strings, so "photo." gives one part and is kept unchanged.
        // ".hidden" gives an empty first part and becomes "_<ms>.hidden".
        if (strings.length > 1) {
            cosPath = strings[0] + "_" + System.currentTimeMillis() + "." + strings[strings.length - 1];
        }
        return cosPath;
    }
}
