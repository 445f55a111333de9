/*
 * Sends ID card data to a separate service built on BaseIdCardApi's Retrofit instance, and returns
 * the parsed IdCardEntity as an Observable subscribed on the io scheduler.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseIdCardApi;
import cn.tellazo.www.tudigong_partner.entity.IdCardEntity;

import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class IdCardApi {
    IdCardService idCardService;
    private static IdCardApi instance;

    private IdCardApi() {
        idCardService = BaseIdCardApi.getRetrofitInstance().create(IdCardService.class);
    }

    public static IdCardApi getInstance() {
        if (instance != null) {
            return instance;
        }
        return new IdCardApi();
    }

    /**
     * The map is passed on unchanged, so its keys and values become the form fields of the
     * request.
     */
    public Observable<IdCardEntity> getIdCardInfo(Map<String, Object> map) {
        return idCardService.getIdCardInfo(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
}
