/*
 * Drives the follow-up log screens: it loads a paged log list and one log's detail, and adds,
 * edits and deletes logs. Each action makes one TeacherManageApi call, and HttpResultFunc unwraps
 * the reply before it is observed on the Android main thread. Results and failures go to the view
 * from attachView, which every callback checks for null because detachView clears it. The list
 * request subscribes with PreHandlerSubscriber and the other four with
 * PreHandlerLoadingSubscriber. All subscriptions live in one CompositeSubscription that detachView
 * cancels, so replies stop reaching the screen after it detaches.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TeacherManageApi;
import cn.tellazo.www.tudigong_partner.entity.FollowLogEntity;
import cn.tellazo.www.tudigong_partner.entity.LogDetailEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.LogContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 类描述:跟进日志
 */
public class LogPresent implements LogContract.Presenter {

    /**
     * Null until attachView and after detachView; each subscriber is built with its value at
     * request time.
     */
    private LogContract.View view;
    /**
     * Holds every request's subscription so detachView can cancel them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void getLogList(Map<String, Object> map) {
        // The map is the query for studentLogList and is read again on success for its "isRefresh"
        // value, which must be a Boolean or the cast throws.
        subscription.add(TeacherManageApi.getInstance().studentLogList(map)
                .map(new HttpResultFunc<FollowLogEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<FollowLogEntity>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every request here ends a failure in the same argument-free
                        // view.onError, so the callback itself does not say which operation
                        // failed.
                        super.onError(e);
                        if (view!=null){
                            view.onError();
                        }
                    }

                    @Override
                    public void onNext(FollowLogEntity resp) {
                        if (view!=null){
                            view.onLogListSuccess(resp,(Boolean) map.get("isRefresh"));
                        }
                    }
                }));
    }

    @Override
    public void getLogDetail(String logId) {
        // Fetches one log by its id. No refresh flag is involved, and the detail entity is passed
        // straight to onLogDetailSuccess.
        subscription.add(TeacherManageApi.getInstance().studentLogInfo(logId)
                .map(new HttpResultFunc<LogDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<LogDetailEntity>(view) {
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
                    public void onNext(LogDetailEntity resp) {
                        if (view!=null){
                            view.onLogDetailSuccess(resp);
                        }
                    }
                }));
    }

    @Override
    public void addLog(Map<String, String> map) {
        // Sends the new log's fields as a string map. The reply, unwrapped as a String, is
        // ignored, and only the success callback is fired.
        subscription.add(TeacherManageApi.getInstance().studentLogAdd(map)
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(view) {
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
                    public void onNext(String resp) {
                        if (view!=null){
                            view.onAddLogSuccess();
                        }
                    }
                }));
    }

    @Override
    public void editLog(Map<String, String> map) {
        // Same flow as addLog but against studentLogUpdate, ending in onEditSuccess with no data.
        subscription.add(TeacherManageApi.getInstance().studentLogUpdate(map)
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(view) {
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
                    public void onNext(String resp) {
                        if (view!=null){
                            view.onEditSuccess();
                        }
                    }
                }));
    }

    @Override
    public void deleteLog(String logId) {
        // Deletes by log id. The String reply is discarded and onLogDeleteSuccess carries no data.
        subscription.add(TeacherManageApi.getInstance().studentLogDelete(logId)
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(view) {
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
                    public void onNext(String resp) {
                        if (view!=null){
                            view.onLogDeleteSuccess();
                        }
                    }
                }));
    }

    @Override
    public void attachView(@NonNull LogContract.View view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        // The view is cleared before unsubscribing so a reply being delivered at that moment is
        // dropped. Anything added to the composite afterwards is unsubscribed at once.
        view=null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
