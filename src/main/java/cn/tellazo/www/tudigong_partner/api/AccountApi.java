/*
 * Wraps the partner account endpoints of AccountService as RxJava Observables, covering login,
 * password reset, applications, bank and nickname settings, QR codes, contract signing and sales
 * export. The constructor builds the service from the Retrofit instance that BaseApi provides.
 * Each method then either forwards its arguments or first copies them into a form map, keeping
 * only the values StringUtil.isValid accepts. Every Observable subscribes and unsubscribes on
 * Schedulers.io() and sets no observeOn, so results reach subscribers on an io thread and UI code
 * must switch threads itself.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseApi;
import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.entity.ChekFourEntity;
import cn.tellazo.www.tudigong_partner.entity.ResultDataEntity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AccountApi {
    /**
     * Created in the constructor, and every call made through this object goes through this one
     * service proxy.
     */
    AccountService accountService;
    private static AccountApi instance;

    /**
     * Endpoint paths in AccountService are relative, so they resolve against the base URL of the
     * Retrofit instance returned here.
     */
    private AccountApi() {
        accountService = BaseApi.getRetrofitInstance().create(AccountService.class);
    }

    /**
     * Returns the stored instance when one is set and otherwise constructs a new AccountApi, whose
     * constructor creates a new service proxy.
     */
    public static AccountApi getInstance() {
        if (instance != null) {
            return instance;
        }
        return new AccountApi();
    }

    public Observable<BaseResponseBody<String>> getVerificationCode(String phoneNumber) {
        Map<String, String> map = new HashMap<>();
        // A phone that StringUtil.isValid rejects is left out, so the request goes out with an
        // empty form rather than a phone field holding that value.
        if (StringUtil.isValid(phoneNumber))
            map.put("phone", phoneNumber);
        // subscribeOn moves the HTTP call onto the io pool, and unsubscribeOn makes cancellation
        // run there too instead of on the caller's thread. Nothing is sent until the Observable is
        // subscribed.
        return accountService.getVerificationCode(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Posts to the verifyAccount endpoint, checking each field on its own: a code that fails the
     * check is dropped and only the phone is sent.
     */
    public Observable<BaseResponseBody<String>> verifyCode(String phoneNumber, String code) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(phoneNumber))
            map.put("phone", phoneNumber);
        if (StringUtil.isValid(code))
            map.put("code", code);
        return accountService.verifyAccount(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The key argument is sent under the form field key, next to phone and password, and each of
     * the three follows the same isValid rule.
     */
    public Observable<BaseResponseBody<String>> resetPasw(String phoneNumber, String pwd,String key) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(phoneNumber))
            map.put("phone", phoneNumber);
        if (StringUtil.isValid(pwd))
            map.put("password", pwd);
        if (StringUtil.isValid(key))
            map.put("key", key);
        return accountService.resetPasw(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Sends inviteCode under the key invite_code, while name, phone and address keep their own
     * names as keys.
     */
    public Observable<BaseResponseBody<String>> applyPartner(String name, String phone,
                                                             String inviteCode, String address) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(name))
            map.put("name", name);
        if (StringUtil.isValid(phone))
            map.put("phone", phone);
        if (StringUtil.isValid(inviteCode))
            map.put("invite_code", inviteCode);
        if (StringUtil.isValid(address))
            map.put("address", address);
        return accountService.applyPartner(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 申请合伙人
     */
    public Observable<BaseResponseBody<String>> applyPartnerNew(String name, String phone, String inviteCode, String address, String communityId, String provinceId, String cityId, String regionId,String delivery_name,String delivery_phone) {
        // Some parameter names differ from their form keys: communityId goes out as community,
        // provinceId as province, cityId as city and regionId as county. For example, a regionId
        // of "12" becomes county=12.
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(name))
            map.put("name", name);
        if (StringUtil.isValid(phone))
            map.put("phone", phone);
        if (StringUtil.isValid(inviteCode))
            map.put("invite_code", inviteCode);
        if (StringUtil.isValid(address))
            map.put("address", address);
        if (StringUtil.isValid(communityId))
            map.put("community", communityId);
        if (StringUtil.isValid(provinceId))
            map.put("province", provinceId);
        if (StringUtil.isValid(cityId))
            map.put("city", cityId);
        if (StringUtil.isValid(regionId))
            map.put("county", regionId);
        if (StringUtil.isValid(delivery_name))
            map.put("delivery_name", delivery_name);
        if (StringUtil.isValid(delivery_phone))
            map.put("delivery_phone", delivery_phone);
        // Posts to the apply/apply endpoint, which is a different path from the apply/index
        // endpoint that applyPartner uses.
        return accountService.applyPartnerNew(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> getQrcode() {
        return accountService.getQrcode()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> checkContract() {
        return accountService.checkContract()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The text goes out as the community query parameter of a GET, not as a form field.
     */
    public Observable<BaseResponseBody<String>> searchCommunity(String communty) {
        return accountService.searchCommunity(communty)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> getHeadMarketingQrcode() {
        return accountService.getHeadMarketingQrcode()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> getBank() {
        return accountService.getBank()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Caller-built maps are forwarded unchanged with no isValid filtering. They must not hold null
     * keys or values, because Retrofit's FieldMap throws an exception on those when it builds the
     * request.
     */
    public Observable<BaseResponseBody<String>> setBank(Map<String, String> map) {
        return accountService.setBank(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> setNickname(Map<String, String> map) {
        return accountService.setNickname(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * Takes password before phone, the reverse of the other methods, so swapping the two arguments
     * would send each value under the other's key.
     */
    public Observable<BaseResponseBody<String>> login(String password, String phone) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(password))
            map.put("password", password);
        if (StringUtil.isValid(phone))
            map.put("phone", phone);
        return accountService.login(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    public Observable<BaseResponseBody<String>> feedback(String content) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(content))
            map.put("content", content);
        return accountService.feedback(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * Only calls the server, and leaves the data that UserManager stores untouched.
     */
    public Observable<BaseResponseBody<String>> logout() {
        return accountService.logout()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    public Observable<BaseResponseBody<String>> userinfo() {
        return accountService.userinfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * Returns ResultDataEntity rather than BaseResponseBody, and calls the map overload of
     * setInitializeBank.
     */
    public Observable<ResultDataEntity> setInitializeBank(Map<String, String> map) {
        return accountService.setInitializeBank(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * Both arguments go straight into the query parameters user_id and number, with no isValid
     * check.
     */
    public Observable<BaseResponseBody<String>> setNumber(String userId, String number) {
        return accountService.setNumber(userId,number)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * Emits the raw response body rather than parsed JSON, so the subscriber must read and close
     * it, as OkHttp requires for every ResponseBody.
     */
    public Observable<ResponseBody> userSalesExcel(String date, String type) {
        return accountService.userSalesExcel(date,type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    public Observable<BaseResponseBody<String>> initializePassword(String password) {
        return accountService.initializePassword(password)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * Object values are allowed here, and Retrofit turns each one into a string when it builds the
     * form.
     */
    public Observable<BaseResponseBody<String>> executeUrl(Map<String, Object> map) {
        return accountService.executeUrl(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * The map becomes query parameters of a GET, and the reply data is parsed into ChekFourEntity
     * rather than a string.
     */
    public Observable<BaseResponseBody<ChekFourEntity>> checkFour(Map<String, Object> map) {
        return accountService.checkFour(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    public Observable<BaseResponseBody<String>> getFlow(String flowId) {
        return accountService.getFlow(flowId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * Takes no arguments and, like getQrcode and getBank, sends a POST with no body fields.
     */
    public Observable<BaseResponseBody<String>> appAgreementConfig() {
        return accountService.appAgreementConfig()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
}
