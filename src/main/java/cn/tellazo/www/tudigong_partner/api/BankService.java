/*
 * A Retrofit interface with one GET to query.php whose reply is parsed into BankEntity.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.entity.BankEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface BankService {
    @GET("query.php")
    Observable<BankEntity> getBankInfo(@Query("key") String key, @Query("num") String num);

}
