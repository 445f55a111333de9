/*
 * Declares the Retrofit endpoints for partner goals: fetching the current cycle and month goals,
 * entering goals, reading goal details and history, team goal data and likes for cycles and
 * months, a closing-date lookup and the server's current time. Reads use GET with query
 * parameters, while inserts and likes are form-encoded POSTs built from Map<String, Object>
 * entries through each value's string form. cycleGoal and monthGoal return the raw body as a
 * String rather than a BaseResponseBody.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.entity.CurrentTimeEntity;
import cn.tellazo.www.tudigong_partner.entity.CycleHistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.CycleInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.CycleTeamGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthHistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthTeamGoalEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * TargetManageApi forwards every method except closingDate and adds io scheduling. A direct
 * closingDate call therefore runs on whatever scheduler its subscriber sets, and a null type is
 * left out of the URL.
 */
public interface TargetManageService {
    //获取本周期目标
    @GET("partner/user_goal/cycle_goal")
    Observable<String> cycleGoal();

    //获取本月目标
    @GET("partner/user_goal/month_goal")
    Observable<String> monthGoal();

    //本周期目标录入
    @FormUrlEncoded
    @POST("partner/user_goal/cycle_insert")
    Observable<BaseResponseBody<String>> cycleInsert(@FieldMap Map<String, Object> map);

    //本月目标录入
    @FormUrlEncoded
    @POST("partner/user_goal/month_insert")
    Observable<BaseResponseBody<String>> monthInsert(@FieldMap Map<String, Object> map);

    //获取本周期目标信息
    @GET("partner/user_goal/cycle_info")
    Observable<BaseResponseBody<CycleInfoEntity>> cycleInfo();

    //获取本月目标信息
    @GET("partner/user_goal/month_info")
    Observable<BaseResponseBody<MonthInfoEntity>> monthInfo();

    //本周期历史统计
    @GET("partner/user_goal/cycle_summarize")
    Observable<BaseResponseBody<CycleHistoryEntity>> cycleSummarize(@QueryMap Map<String, Object> data);

    //历史月目标
    @GET("partner/user_goal/month_summarize")
    Observable<BaseResponseBody<MonthHistoryEntity>> monthSummarize(@QueryMap Map<String, Object> data);

    //目标决策月份数据
    @GET("partner/user_goal/month_team_goal")
    Observable<BaseResponseBody<MonthTeamGoalEntity>> monthTeamGoal(@QueryMap Map<String, Object> data);

    //目标决策周期数据
    @GET("partner/user_goal/cycle_team_goal")
    Observable<BaseResponseBody<CycleTeamGoalEntity>> cycleTeamGoal(@QueryMap Map<String, Object> data);

    //目标决策周期点赞
    @FormUrlEncoded
    @POST("partner/user_goal/cycle_team_thumb")
    Observable<BaseResponseBody<String>> cycleTeamThumb(@FieldMap Map<String, Object> data);

    //目标决策月份点赞
    @FormUrlEncoded
    @POST("partner/user_goal/month_team_thumb")
    Observable<BaseResponseBody<String>> monthTeamThumb(@FieldMap Map<String, Object> data);

    //即将截止的时间
    @GET("partner/user_goal/closing_date")
    Observable<BaseResponseBody<String>> closingDate(@Query("type")String type);

    //获取当前时间
    @POST("partner/home/get_current_time")
    Observable<BaseResponseBody<CurrentTimeEntity>> getCurrentTime();
}
