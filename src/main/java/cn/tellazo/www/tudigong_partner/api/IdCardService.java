/*
 * A Retrofit interface that posts a form to idCardAuto, sending each map entry as one field and
 * parsing the reply into IdCardEntity.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.entity.IdCardEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface IdCardService {
    @FormUrlEncoded
    @POST("idCardAuto")
    Observable<IdCardEntity> getIdCardInfo(@FieldMap Map<String, Object> map);

}
