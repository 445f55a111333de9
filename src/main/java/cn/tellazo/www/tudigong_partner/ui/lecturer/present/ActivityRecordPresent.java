/*
 * Loads two paged lists for the activity-record screen, activity records and sales records, by
 * calling TeacherManageApi, turning each reply into an entity with HttpResultFunc and delivering
 * it to the attached view on the Android main thread. The view set by attachView is shared by
 * every callback. Each request's subscription goes into one CompositeSubscription that detachView
 * cancels. Callers attach a view before requesting, since each subscriber is built with the view
 * held at call time. They also pass a map holding a Boolean under "isRefresh", which is handed
 * back with the result.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TeacherManageApi;
import cn.tellazo.www.tudigong_partner.entity.ActivityRecordEntity;
import cn.tellazo.www.tudigong_partner.entity.SaleDataEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.ActivityRecordContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ActivityRecordPresent implements ActivityRecordContract.Presenter {

    /**
     * Null before attachView and after detachView; every callback checks it, so replies that
     * arrive after the screen is gone are dropped.
     */
    private ActivityRecordContract.View view;

    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * 获取活动记录列表
     */
    @Override
    public void getActivityList(final Map<String, Object> map) {
        // The map is sent as the request parameters and is read again on success, which is why it
        // is declared final.
        subscription.add(TeacherManageApi.getInstance().getActivityList(map)
                .map(new HttpResultFunc<ActivityRecordEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<ActivityRecordEntity>(view) {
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
                    public void onNext(ActivityRecordEntity resp) {
                        if (view!=null){
                            // The cast needs a Boolean under "isRefresh": a value of any other
                            // type throws ClassCastException here, and a missing key gives null.
                            view.getActivityList(resp,(Boolean) map.get("isRefresh"));
                        }
                    }
                }));
    }

    /**
     * 获取出单带单记录列表
     */
    @Override
    public void getSaleList(final Map<String, Object> map) {
        subscription.add(TeacherManageApi.getInstance().getSaleList(map)
                .map(new HttpResultFunc<SaleDataEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<SaleDataEntity>(view) {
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
                    public void onNext(SaleDataEntity resp) {
                        if (view!=null){
                            view.onSaleListSuccess(resp,(Boolean) map.get("isRefresh"));
                        }
                    }
                }));
    }

    @Override
    public void attachView(@NonNull ActivityRecordContract.View view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        // The view is cleared before unsubscribing so a reply already being delivered finds it
        // null. Once the composite is unsubscribed, RxJava unsubscribes anything added to it
        // later, so this instance delivers nothing after detach.
        view=null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
