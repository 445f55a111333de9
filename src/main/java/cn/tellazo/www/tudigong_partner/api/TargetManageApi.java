/*
 * Gives callers an entry point to the goal-management endpoints of TargetManageService. Each
 * public method forwards to the matching service method and returns its Observable with
 * subscribeOn and unsubscribeOn both set to the RxJava io scheduler. The HTTP call therefore
 * starts on an io thread when subscribed, and since observeOn is never applied, results also
 * arrive on that thread unless the caller adds observeOn itself. Arguments pass through unchanged.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseApi;
import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.entity.CurrentTimeEntity;
import cn.tellazo.www.tudigong_partner.entity.CycleHistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.CycleInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.CycleTeamGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthHistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthTeamGoalEntity;

import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TargetManageApi {

    private static TargetManageApi instance;
    /**
     * Built when each TargetManageApi is constructed, from the Retrofit instance BaseApi supplies,
     * so the base URL, converters and call adapter all come from that instance.
     */
    TargetManageService targetManageService = BaseApi.getRetrofitInstance().create(TargetManageService.class);

    /**
     * Private, so instances come only through getInstance.
     */
    private TargetManageApi() {
    }

    /**
     * Returns instance when it is non-null; otherwise it constructs a new TargetManageApi and
     * returns it directly.
     */
    public static TargetManageApi getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return new TargetManageApi();
        }
    }

    //获取本周期目标
    public Observable<String> cycleGoal() {
        // Emits the raw response text as a String with no BaseResponseBody decoding, so callers
        // parse it themselves. subscribeOn(io) starts the HTTP call on the io pool at subscription
        // time. unsubscribeOn(io) also runs the cancellation there when the subscriber
        // unsubscribes, keeping it off the calling thread.
        return targetManageService
                .cycleGoal()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //获取本月目标
    public Observable<String> monthGoal() {
        // Same raw String handling and io scheduling as cycleGoal, applied to the monthly goal
        // endpoint.
        return targetManageService
                .monthGoal()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //本周期目标录入
    public Observable<BaseResponseBody<String>> cycleInsert(Map<String, Object> map) {
        // The map goes to the service unchanged and is sent as form fields, one per entry with the
        // value's string form. A null key or value makes Retrofit throw instead of sending.
        return targetManageService
                .cycleInsert(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //本月目标录入
    public Observable<BaseResponseBody<String>> monthInsert(Map<String, Object> map) {
        return targetManageService
                .monthInsert(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //获取本周期目标信息
    public Observable<BaseResponseBody<CycleInfoEntity>> cycleInfo() {
        return targetManageService
                .cycleInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //获取本月目标信息
    public Observable<BaseResponseBody<MonthInfoEntity>> monthInfo() {
        return targetManageService
                .monthInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //本周期历史统计
    public Observable<BaseResponseBody<CycleHistoryEntity>> cycleSummarize(Map<String, Object> data) {
        // data becomes the query parameters of a GET, so its entries must be non-null as well.
        return targetManageService
                .cycleSummarize(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //历史月目标
    public Observable<BaseResponseBody<MonthHistoryEntity>> monthSummarize(Map<String, Object> data) {
        return targetManageService
                .monthSummarize(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //目标决策月份数据
    public Observable<BaseResponseBody<MonthTeamGoalEntity>> monthTeamGoal(Map<String, Object> data) {
        return targetManageService
                .monthTeamGoal(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //目标决策周期数据
    public Observable<BaseResponseBody<CycleTeamGoalEntity>> cycleTeamGoal(Map<String, Object> data) {
        return targetManageService
                .cycleTeamGoal(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //目标决策周期点赞
    public Observable<BaseResponseBody<String>> cycleTeamThumb(Map<String, Object> data) {
        // Posts the like as form fields built from data, under the same io scheduling as the other
        // methods.
        return targetManageService
                .cycleTeamThumb(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //目标决策月份点赞
    public Observable<BaseResponseBody<String>> monthTeamThumb(Map<String, Object> data) {
        return targetManageService
                .monthTeamThumb(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    //获取当前时间
    public Observable<BaseResponseBody<CurrentTimeEntity>> getCurrentTime() {
        // Requests the server's current time. Like every method here, it adds no observeOn.
        return targetManageService
                .getCurrentTime()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


}
