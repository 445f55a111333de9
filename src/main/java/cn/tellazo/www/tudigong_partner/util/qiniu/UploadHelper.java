package cn.tellazo.www.tudigong_partner.util.qiniu;

import cn.tellazo.www.tudigong_partner.util.StringUtil;

import rx.android.schedulers.AndroidSchedulers;

public class UploadHelper {

    /**
     * Fetches an upload token, then uploads the file; the listener hears the stored key, or
     * "上传失败" when the token or the upload fails, on the main thread.
     */
    public void uploadQiniuPic(final QiniuUpload.UploadListener listener, final String localPath) {
        QiniuApi.getInstance().getQN().observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
            String token = body.result == null ? null : body.result.getToken();
            if (StringUtil.isValid(token)) {
                QiniuUpload.upload(localPath, token, listener);
            } else {
                listener.onError("上传失败");
            }
        }, throwable -> listener.onError("上传失败"));
    }
}
