package cn.tellazo.www.tudigong_partner.util.qiniu;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.Zone;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.base.BaseApi;
import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Where uploads go: the upload token comes from the partner API, the files go to the storage at
 * R.string.upload_host.
 */
public class QiniuApi {
    QiniuService qiniuService;
    private static QiniuApi instance;

    private QiniuApi() {
        qiniuService = BaseApi.getRetrofitInstance().create(QiniuService.class);
    }

    public static synchronized QiniuApi getInstance() {
        if (instance == null) {
            instance = new QiniuApi();
        }
        return instance;
    }

    public Observable<BaseResponseBody<QiniuConfigResponse>> getQN() {
        return qiniuService.getQiniu()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The zone for an UploadManager's Configuration: every upload, form or chunked, goes to
     * R.string.upload_host (a full URL, so useHttps does not change it), and the SDK's own upload
     * statistics are switched off.
     */
    public static Zone zone() {
        Config.isRecord = false;
        Config.isUpload = false;
        return new Zone() {
            @Override
            public String upHost(String token, boolean useHttps, String frozenDomain) {
                return TellazoApplication.getContext().getString(R.string.upload_host);
            }

            @Override
            public void frozenDomain(String upHostUrl) {
            }

            @Override
            public void preQuery(String token, QueryHandler complete) {
                complete.onSuccess();
            }

            @Override
            public boolean preQuery(String token) {
                return true;
            }
        };
    }
}
