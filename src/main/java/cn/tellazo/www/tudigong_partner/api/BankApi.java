/*
 * Fetches bank card details from a separate HTTP service built on BaseBankCardApi's Retrofit
 * instance, and returns them as an Observable of BankEntity that runs on the io scheduler.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseBankCardApi;
import cn.tellazo.www.tudigong_partner.entity.BankEntity;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BankApi {
    BankService bankService;
    private static BankApi instance;

    private BankApi() {
        bankService = BaseBankCardApi.getRetrofitInstance().create(BankService.class);
    }

    public static BankApi getInstance() {
        if (instance != null) {
            return instance;
        }
        return new BankApi();
    }

    /**
     * key and num become query parameters of query.php, so key k and num 123 give
     * query.php?key=k&num=123.
     */
    public Observable<BankEntity> getBankInfo(String key,String num) {
        return bankService.getBankInfo(key,num)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
}
