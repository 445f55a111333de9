/*
 * Wraps each TeacherManageService endpoint in a method that returns the same Retrofit Observable
 * with subscribeOn and unsubscribeOn set to the RxJava io scheduler, so the HTTP call and its
 * teardown run off the caller's thread. Each TeacherManageApi object builds its service proxy
 * once, from the Retrofit instance that BaseApi provides. Callers get an object from getInstance,
 * call a method, then subscribe. No request is sent until a subscriber attaches. No method here
 * sets the observing thread, so callers that update views must add observeOn themselves.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseApi;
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

import rx.Observable;
import rx.schedulers.Schedulers;

public class TeacherManageApi {
    /**
     * Returned by getInstance whenever it is non-null.
     */
    private static TeacherManageApi instance = null;
    TeacherManageService teacherManageService;

    /**
     * Private, so objects come only from getInstance. Retrofit's create builds a proxy whose
     * methods map to the annotated endpoints of TeacherManageService.
     */
    private TeacherManageApi() {
        teacherManageService = BaseApi.getRetrofitInstance().create(TeacherManageService.class);
    }

    /**
     * Returns the stored instance when it is non-null. Otherwise it returns a newly constructed
     * object, which builds its own service proxy.
     */
    public static TeacherManageApi getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return new TeacherManageApi();
        }
    }

    /**
     * Yields the raw String body rather than a BaseResponseBody, so the caller parses the reply
     * itself. Both arguments are passed through as query strings.
     */
    public Observable<String> getStudentList(String keyword, String page_index) {
        return teacherManageService.getStudentList(keyword,page_index)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * studentId is sent as the student_id query parameter.
     */
    public Observable<BaseResponseBody<NewPersonDetail>> getStudentDetail(String studentId) {
        return teacherManageService.getStudentDetail(studentId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Each map entry becomes a query parameter of activity_list, so a new filter needs no
     * signature change. The service method behind it is named getActivityRecord.
     */
    public Observable<BaseResponseBody<ActivityRecordEntity>> getActivityList(Map<String, Object> options) {
        return teacherManageService.getActivityRecord(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    public Observable<BaseResponseBody<FollowLogEntity>> studentLogList(Map<String, Object> options) {
        return teacherManageService.studentLogList(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    public Observable<BaseResponseBody<LogDetailEntity>> studentLogInfo(String logId) {
        return teacherManageService.studentLogInfo(logId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Map values go out as form fields in a POST body, unlike the list calls, which put their map
     * in the query string. The reply's result is a String.
     */
    public Observable<BaseResponseBody<String>> studentLogAdd(Map<String,String> options) {
        return teacherManageService.studentLogAdd(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Same form-field POST as studentLogAdd, sent to the update endpoint.
     */
    public Observable<BaseResponseBody<String>> studentLogUpdate(Map<String,String> options) {
        return teacherManageService.studentLogUpdate(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Sends only log_id, as a form field in a POST body.
     */
    public Observable<BaseResponseBody<String>> studentLogDelete(String log_id) {
        return teacherManageService.studentLogDelete(log_id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<SaleDataEntity>> getSaleList(Map<String, Object> options) {
        return teacherManageService.getSaleList(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * Takes no parameters and, like getStudentList, yields the unparsed body.
     */
    public Observable<String> getSalesIndex() {
        return teacherManageService.getSalesIndex()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * 获取总结列表
     */
    public Observable<BaseResponseBody<SummaryReportEntity>> getReportTotalList(Map<String, Object> options) {
        return teacherManageService.getReportTotalList(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * 获取总结详情
     */
    public Observable<BaseResponseBody<TotalReportDetailEntity>> getReportSummarizeInfo(String uuid) {
        // uuid is passed as the uuid query parameter of summarize_info.
        return teacherManageService.getReportSummarizeInfo(uuid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 当月清单（首次开卡）
     */
    public Observable<BaseResponseBody<ThisChecklistEntity>> getCurrentFirthList(Map<String, Object> options) {
        // The four checklist methods below all return ThisChecklistEntity and differ only in the
        // endpoint they call.
        return teacherManageService.getCurrentFirthList( options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * 累计清单（首次开卡）
     */
    public Observable<BaseResponseBody<ThisChecklistEntity>> getTotalFirthList(Map<String, Object> options) {
        return teacherManageService.getTotalFirthList( options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * 当月清单 （等级提升)
     */
    public Observable<BaseResponseBody<ThisChecklistEntity>> getCurrentLevelUpList(Map<String, Object> options) {
        return teacherManageService.getCurrentLevelUpList( options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * 累计清单 （等级提升)
     */
    public Observable<BaseResponseBody<ThisChecklistEntity>> getTotalLevelUpList(Map<String, Object> options) {
        return teacherManageService.getTotalLevelUpList( options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
    /**
     * 平均现金完成清单
     */
    public Observable<BaseResponseBody<AverageListEntity>> getAvgSalesList(Map<String, Object> options) {
        return teacherManageService.getAvgSalesList( options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     *获取团队人员接口 (团队管理)
     */
    public Observable<BaseResponseBody<TeamManageEntity>> getTeamManage(Map<String, Object> options) {
        return teacherManageService.getTeamManage( options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * type is sent unchanged as the query parameter of the banner index endpoint.
     */
    public Observable<BaseResponseBody<BannerListEntity>> getBannerList(String type) {
        return teacherManageService.getBannerList(type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
}
