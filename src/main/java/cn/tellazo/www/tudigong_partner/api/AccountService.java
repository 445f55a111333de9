/*
 * Declares the partner account HTTP endpoints for Retrofit, which generates the implementation
 * that AccountApi calls. Paths have no leading slash, so they resolve relative to the base URL of
 * the Retrofit instance. Methods marked FormUrlEncoded send their Field or FieldMap values as a
 * form body, GET methods put their Query or QueryMap values in the URL, and the bare POST methods
 * send no parameters. Most replies are parsed as BaseResponseBody, except ResultDataEntity for
 * setInitializeBank and a raw ResponseBody for the sales export.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.entity.ChekFourEntity;
import cn.tellazo.www.tudigong_partner.entity.ResultDataEntity;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AccountService {
    /**
     * Map keys become form field names exactly as given, and Retrofit throws if any key or value
     * in the map is null.
     */
    @FormUrlEncoded
    @POST("partner/Sendsms/reset")
    Observable<BaseResponseBody<String>> getVerificationCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("partner/SMSVerification/reset")
    Observable<BaseResponseBody<String>> verifyAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("partner/User/reset_password")
    Observable<BaseResponseBody<String>> resetPasw(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("partner/apply/index")
    Observable<BaseResponseBody<String>> applyPartner(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("partner/apply/apply")
    Observable<BaseResponseBody<String>> applyPartnerNew(@FieldMap Map<String, String> map);

    @POST("partner/user/getQrcode")
    Observable<BaseResponseBody<String>> getQrcode();

    /**
     * Path segments keep their mixed case, such as Yunhetong here and both esign and Esign below,
     * and the server receives them exactly as written.
     */
    @POST("partner/Yunhetong/checkContract")
    Observable<BaseResponseBody<String>> checkContract();

    /**
     * Retrofit omits the community parameter from the URL when the argument is null.
     */
    @GET("partner/user/checkCommunity")
    Observable<BaseResponseBody<String>> searchCommunity(@Query("community") String communty);

    @POST("partner/user/getHeadMarketingQrcode")
    Observable<BaseResponseBody<String>> getHeadMarketingQrcode();

    @POST("partner/user/getBank")
    Observable<BaseResponseBody<String>> getBank();

    @FormUrlEncoded
    @POST("partner/user/setBank")
    Observable<BaseResponseBody<String>> setBank(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("partner/user/setNickname")
    Observable<BaseResponseBody<String>> setNickname(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("partner/user/login")
    Observable<BaseResponseBody<String>> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("partner/feedback/index")
    Observable<BaseResponseBody<String>> feedback(@FieldMap Map<String, String> map);

    @POST("partner/user/logout")
    Observable<BaseResponseBody<String>> logout();

    @POST("partner/user/user_info")
    Observable<BaseResponseBody<String>> userinfo();

    /**
     * Two overloads share this path: this one takes a prepared map and the next one lists each
     * field. AccountApi only calls the map form.
     */
    @FormUrlEncoded
    @POST("partner/user/setInitializeBank")
    Observable<ResultDataEntity> setInitializeBank(@FieldMap Map<String, String> map);

    /**
     * Each parameter maps to the form key named in its Field annotation, so bank_num is sent as
     * bank_num. Retrofit leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("partner/user/setInitializeBank")
    Observable<ResultDataEntity> setInitializeBank(@Field("phone") String phone,
                                          @Field("bank_name") String bank_name,
                                          @Field("bank_num") String bank_num,
                                          @Field("name") String name,
                                          @Field("idcard") String idcard,
                                          @Field("idcard_front_base64") String idcard_front_base64,
                                          @Field("idcard_back_base64") String idcard_back_base64,
                                          @Field("idcard_src_front") String idcard_src_front,
                                          @Field("idcard_src_back") String idcard_src_back);

    @GET("partner/user/setNumber")
    Observable<BaseResponseBody<String>> setNumber(@Query("user_id") String userId, @Query("number") String number);

    /**
     * The reply is kept as an unparsed ResponseBody, so no converter is applied to it.
     */
    @FormUrlEncoded
    @POST("partner/Sales/userSalesExcel")
    Observable<ResponseBody> userSalesExcel(@Field("date") String date, @Field("type") String type);

    @FormUrlEncoded
    @POST("partner/user/initializePassword")
    Observable<BaseResponseBody<String>> initializePassword(@Field("password") String password);

    /**
     * Object values in the map are converted to strings for the form body.
     */
    @FormUrlEncoded
    @POST("partner/esign/executeUrl")
    Observable<BaseResponseBody<String>> executeUrl(@FieldMap Map<String, Object> map);

    /**
     * A GET with a QueryMap: each map entry becomes one query parameter, and the body is parsed
     * into ChekFourEntity.
     */
    @GET("partner/Esign/checkFour")
    Observable<BaseResponseBody<ChekFourEntity>> checkFour(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("partner/Esign/getFlow")
    Observable<BaseResponseBody<String>> getFlow(@Field("flow_id") String flowId);
    /**
     * A bare POST with no fields, like logout and user_info above.
     */
    @POST("partner/Home/app_agreement_config")
    Observable<BaseResponseBody<String>> appAgreementConfig();
}
