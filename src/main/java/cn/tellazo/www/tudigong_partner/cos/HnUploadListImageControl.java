package cn.tellazo.www.tudigong_partner.cos;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a list of local files through CosUploadUtil, one after another: the next file starts only
 * when the previous one has finished. Progress runs from 0 to 1 over the whole list; onSuccess gets
 * the stored keys in the order of the paths, and the first failure stops the list with onError.
 */
public class HnUploadListImageControl {

    public interface UploadCallback {
        void onSuccess(List<String> picUrls);

        void uploadProgress(double progress);

        void onError(String msg);
    }

    public static void putImgs(List<String> filePaths, UploadCallback callback) {
        putNext(new ArrayList<>(filePaths), new ArrayList<>(), callback);
    }

    private static void putNext(final List<String> paths, final List<String> keys, final UploadCallback callback) {
        final int index = keys.size();
        if (index == paths.size()) {
            callback.onSuccess(keys);
            return;
        }
        CosUploadUtil.getInstance().upload(paths.get(index), new CosUploadUtil.UpStatusListener() {
            @Override
            public void uploadSuccess(String key, Object key1, int width) {
                keys.add(key);
                callback.uploadProgress((double) keys.size() / paths.size());
                putNext(paths, keys, callback);
            }

            @Override
            public void uploadError(int width, String errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void uploadProgress(double percent) {
                callback.uploadProgress((index + percent) / paths.size());
            }
        });
    }
}
