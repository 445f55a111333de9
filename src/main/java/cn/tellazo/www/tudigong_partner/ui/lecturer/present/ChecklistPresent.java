/*
 * Fetches a lecturer's checklist data: current-period and cumulative lists of people brought in,
 * current-period and cumulative level-up lists, and an average sales list, each through
 * TeacherManageApi. Every request maps its reply with HttpResultFunc, switches to the Android main
 * thread and hands the entity to the attached view, or calls view.onError on failure. The four
 * checklist requests all decode to ThisChecklistEntity and all report through
 * onThisPeriodListSuccess, so the view has to know which list it last asked for. Subscriptions
 * share one CompositeSubscription, which detachView cancels.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TeacherManageApi;
import cn.tellazo.www.tudigong_partner.entity.AverageListEntity;
import cn.tellazo.www.tudigong_partner.entity.ThisChecklistEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.ChecklistContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ChecklistPresent implements ChecklistContract.Presenter {

    /**
     * Set by attachView and cleared by detachView; subscribers are built with its value when a
     * request starts, so a request made before attachView gets a null view.
     */
    private ChecklistContract.View view;

    /**
     * Collects the subscription of every request so detachView can cancel all in-flight calls
     * together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * 当前期业绩清单列表(战培营带人清单）
     * @param map
     */
    @Override
    public void getThisPeriodList(final Map<String, Object> map) {
        // Current-period people list from getCurrentFirthList. The same map is both the query and
        // the source of the "isRefresh" flag returned to the view.
        subscription.add(TeacherManageApi.getInstance().getCurrentFirthList(map)
                .map(new HttpResultFunc<ThisChecklistEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<ThisChecklistEntity>(view) {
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
                    public void onNext(ThisChecklistEntity resp) {
                        if (view!=null){
                            // Requires a Boolean under "isRefresh"; a value of another type throws
                            // ClassCastException inside onNext.
                            view.onThisPeriodListSuccess(resp,(Boolean) map.get("isRefresh"));
                        }
                    }
                }));
    }

    /**
     * 累计业绩清单列表(战培营带人清单）
     */
    @Override
    public void getTotalFirthList(final Map<String, Object> map) {
        // Cumulative people list. Its reply goes to the same onThisPeriodListSuccess callback as
        // the current-period list, so the callback alone does not tell the two apart.
        subscription.add(TeacherManageApi.getInstance().getTotalFirthList(map)
                .map(new HttpResultFunc<ThisChecklistEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<ThisChecklistEntity>(view) {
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
                    public void onNext(ThisChecklistEntity resp) {
                        if (view!=null){
                            view.onThisPeriodListSuccess(resp,(Boolean) map.get("isRefresh"));
                        }
                    }
                }));
    }

    /**
     * 当前期业绩清单列表(战培营带升级清单）
     */
    @Override
    public void getCurrentLevelUpList(final Map<String, Object> map) {
        // Current-period level-up list, again decoded as ThisChecklistEntity and reported through
        // onThisPeriodListSuccess.
        subscription.add(TeacherManageApi.getInstance().getCurrentLevelUpList(map)
                .map(new HttpResultFunc<ThisChecklistEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<ThisChecklistEntity>(view) {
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
                    public void onNext(ThisChecklistEntity resp) {
                        if (view!=null){
                            view.onThisPeriodListSuccess(resp,(Boolean) map.get("isRefresh"));
                        }
                    }
                }));
    }

    /**
     * 累计业绩清单列表(战培营带升级清单）
     *
     */
    @Override
    public void getTotalLevelUpList(final Map<String, Object> map) {
        // Cumulative level-up list; it follows the same path as the other three checklist
        // requests.
        subscription.add(TeacherManageApi.getInstance().getTotalLevelUpList(map)
                .map(new HttpResultFunc<ThisChecklistEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<ThisChecklistEntity>(view) {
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
                    public void onNext(ThisChecklistEntity resp) {
                        if (view!=null){
                            view.onThisPeriodListSuccess(resp,(Boolean) map.get("isRefresh"));
                        }
                    }
                }));
    }

    /**
     * Average sales list. It is the only request here decoded as AverageListEntity and delivered
     * through onAverageSuccess, with the same "isRefresh" flag taken from the map.
     */
    @Override
    public void getAvgSalesList(final Map<String, Object> map) {
        subscription.add(TeacherManageApi.getInstance().getAvgSalesList(map)
                .map(new HttpResultFunc<AverageListEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<AverageListEntity>(view) {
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
                    public void onNext(AverageListEntity resp) {
                        if (view!=null){
                            view.onAverageSuccess(resp,(Boolean) map.get("isRefresh"));
                        }
                    }
                }));
    }

    @Override
    public void attachView(@NonNull ChecklistContract.View view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        // Clearing the view first makes late callbacks skip it. After unsubscribe the composite
        // also cancels anything added later, so this instance is not reused once detached.
        view=null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
