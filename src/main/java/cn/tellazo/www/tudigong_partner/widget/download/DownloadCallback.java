package cn.tellazo.www.tudigong_partner.widget.download;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * What DownloadHelper reports. onInitComplete and onStart come on the caller's thread before the
 * transfer; the others come from the download thread.
 */
public interface DownloadCallback {
    /**
     * The request, so the caller can cancel it.
     */
    void onInitComplete(Call<ResponseBody> call);

    void onStart();

    /**
     * A progress text such as "已下载 42%".
     */
    void onUpdate(String progress);

    /**
     * The file is complete at path.
     */
    void onDownloadComplete(String msg, String path);

    void onDownloadError(String msg);
}
