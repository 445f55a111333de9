/*
 * Declares the HTTP endpoints as a Retrofit interface. Each annotation gives a path relative to
 * the Retrofit base URL, parameters become query strings or form fields, and the return type makes
 * the call adapter emit the response body through an RxJava 1 Observable. Most reads are GETs
 * whose filters come from @QueryMap maps. The three student-log writes are form-encoded POSTs.
 * Replies typed as BaseResponseBody are deserialised by the configured converter into the typed
 * result, while two endpoints hand back the body as a plain String.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.entity.ActivityRecordEntity;
import cn.tellazo.www.tudigong_partner.entity.AverageListEntity;
import cn.tellazo.www.tudigong_partner.entity.BannerListEntity;
import cn.tellazo.www.tudigong_partner.entity.FollowLogEntity;
import cn.tellazo.www.tudigong_partner.entity.LogDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.NewPersonDetail;
import cn.tellazo.www.tudigong_partner.entity.SaleDataEntity;
import cn.tellazo.www.tudigong_partner.entity.SummaryReportEntity;
import cn.tellazo.www.tudigong_partner.entity.TeamManageEntity;
import cn.tellazo.www.tudigong_partner.entity.ThisChecklistEntity;
import cn.tellazo.www.tudigong_partner.entity.TotalReportDetailEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface TeacherManageService {

    @GET("partner/Teacher/student_list")
    Observable<String> getStudentList(@Query("keyword") String keyword, @Query("page_index") String page_index);

    @GET("partner/Teacher/student_info")
    Observable<BaseResponseBody<NewPersonDetail>> getStudentDetail(@Query("student_id") String student_id);

    @GET("partner/Teacher/activity_list")
    Observable<BaseResponseBody<ActivityRecordEntity>> getActivityRecord(@QueryMap Map<String, Object> options);


    @GET("partner/Teacher/student_log_list")
    Observable<BaseResponseBody<FollowLogEntity>> studentLogList(@QueryMap Map<String, Object> options);
    @GET("partner/Teacher/student_log_info")
    Observable<BaseResponseBody<LogDetailEntity>> studentLogInfo(@Query("log_id") String id);
    @FormUrlEncoded
    @POST("partner/Teacher/student_log_insert")
    Observable<BaseResponseBody<String>> studentLogAdd(@FieldMap Map<String, String> options);
    @FormUrlEncoded
    @POST("partner/Teacher/student_log_update")
    Observable<BaseResponseBody<String>> studentLogUpdate(@FieldMap Map<String, String> options);
    /**
     * The delete carries its id in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("partner/Teacher/student_log_delete")
    Observable<BaseResponseBody<String>> studentLogDelete(@Field("log_id") String log_id);


    @GET("partner/Teacher/sales_list")
    Observable<BaseResponseBody<SaleDataEntity>> getSaleList(@QueryMap Map<String, Object> options);
    /**
     * Has no parameters, so every call requests the same URL.
     */
    @GET("partner/Teacher/sales_index")
    Observable<String> getSalesIndex();

    /**
     * 获取总结列表
     */
    @GET("partner/Teacher/summarize_list")
    Observable<BaseResponseBody<SummaryReportEntity>> getReportTotalList(@QueryMap Map<String, Object> options);

    /**
     * 获取总结详情
     */
    @GET("partner/Teacher/summarize_info")
    Observable<BaseResponseBody<TotalReportDetailEntity>> getReportSummarizeInfo(@Query("uuid") String uuid);

    /**
     * 当月清单（首次开卡）
     */
    @GET("partner/Teacher/current_firth_list")
    Observable<BaseResponseBody<ThisChecklistEntity>> getCurrentFirthList(@QueryMap Map<String, Object> options);

    /**
     * 累计清单（首次开卡）
     */
    @GET("partner/Teacher/total_firth_list")
    Observable<BaseResponseBody<ThisChecklistEntity>> getTotalFirthList(@QueryMap Map<String, Object> options);

    /**
     * 当月清单 （等级提升)
     */
    @GET("partner/Teacher/current_level_up_list")
    Observable<BaseResponseBody<ThisChecklistEntity>> getCurrentLevelUpList(@QueryMap Map<String, Object> options);
/**
 * 累计清单 （等级提升)
 */
@GET("partner/Teacher/total_level_up_list")
  Observable<BaseResponseBody<ThisChecklistEntity>> getTotalLevelUpList(@QueryMap Map<String, Object> options);
    /**
    * 平均现金完成清单
    */
    @GET("partner/Teacher/avg_sales_list")
    Observable<BaseResponseBody<AverageListEntity>>  getAvgSalesList(@QueryMap Map<String, Object> options);
    /**
     *获取团队人员接口 (团队管理)
     */
    @GET("partner/user/teamList")
    Observable<BaseResponseBody<TeamManageEntity>>  getTeamManage(@QueryMap Map<String, Object> options);

    /**
     * Lives under partner/banner rather than partner/Teacher and shares only the base URL with the
     * other endpoints.
     */
    @GET("partner/banner/index")
    Observable<BaseResponseBody<BannerListEntity>> getBannerList(@Query("type") String type);
}
