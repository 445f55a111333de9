/*
 * Retrofit endpoint that fetches the upload configuration as an Observable of the wrapped
 * response.
 */
package cn.tellazo.www.tudigong_partner.util.qiniu;

import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;

import retrofit2.http.GET;

import rx.Observable;

public interface QiniuService {
    @GET("common/index/getToken")
    Observable<BaseResponseBody<QiniuConfigResponse>> getQiniu();
}
