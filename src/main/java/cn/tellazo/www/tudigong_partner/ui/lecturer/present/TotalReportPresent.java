/*
 * Loads the summary report list and one student's summary detail through TeacherManageApi. Each
 * reply is unwrapped by HttpResultFunc and observed on the Android main thread. Both requests use
 * PreHandlerLoadingSubscriber and send failures to view.onError. Unlike the other list requests,
 * the refresh flag arrives as its own parameter instead of inside the map. Subscriptions go into
 * one CompositeSubscription that detachView cancels and that getSubscription exposes.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TeacherManageApi;
import cn.tellazo.www.tudigong_partner.entity.SummaryReportEntity;
import cn.tellazo.www.tudigong_partner.entity.TotalReportDetailEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.TotalReportContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 类描述:汇总报告
 */
public class TotalReportPresent implements TotalReportContract.Presenter {

    /**
     * Null before attachView and after detachView; each callback checks it before use.
     */
    private TotalReportContract.View view;

    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * 获取汇总报告列表
     * @param map
     * @param isRefresh
     */
    @Override
    public void getTotalReportList(final Map<String, Object> map, final boolean isRefresh) {
        // The map is only the query here. isRefresh is captured from the parameter, so no cast or
        // map key is needed, and it is returned unchanged with the list.
        subscription.add(TeacherManageApi.getInstance().getReportTotalList(map)
                .map(new HttpResultFunc<SummaryReportEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<SummaryReportEntity>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view!=null){
                            view.onError();
                        }
                    }

                    @Override
                    public void onNext(SummaryReportEntity resp) {
                        if (view!=null){
                            view.onTotalReportListSuccess(resp,isRefresh);
                        }
                    }
                }));
    }

    @Override
    public void getTotalReportDetail(String student_id) {
        // Fetches by student_id and hands the entity to onTotalReportDetailSuccess without a
        // refresh flag.
        subscription.add(TeacherManageApi.getInstance().getReportSummarizeInfo(student_id)
                .map(new HttpResultFunc<TotalReportDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<TotalReportDetailEntity>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view!=null){
                            view.onError();
                        }
                    }

                    @Override
                    public void onNext(TotalReportDetailEntity resp) {
                        if (view!=null){
                            view.onTotalReportDetailSuccess(resp);
                        }
                    }
                }));
    }

    @Override
    public void attachView(@NonNull TotalReportContract.View view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        // Cleared before unsubscribing so late replies skip the view. After this, anything added
        // to the composite is unsubscribed straight away.
        view=null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns the same composite that detachView cancels, so a subscription a caller adds there is
     * cancelled along with this presenter's own requests.
     */
    public CompositeSubscription getSubscription() {
        return subscription;
    }
}
