/*
 * Submits cycle and month targets and loads the current cycle and month info, handing results to
 * the attached view. Each call maps the response through HttpResultFunc, switches to the main
 * thread, and subscribes a PreHandlerLoadingSubscriber built with the view held at call time. All
 * subscriptions share one CompositeSubscription; detachView clears the view and cancels it, and
 * RxJava then unsubscribes anything added later at once, so a detached presenter cannot start new
 * requests.
 */
package cn.tellazo.www.tudigong_partner.ui.target.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TargetManageApi;
import cn.tellazo.www.tudigong_partner.entity.CycleInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthInfoEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.target.contract.SetTargetContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SetTargetPresent implements SetTargetContract.Presenter {

    private SetTargetContract.View view;
    /**
     * Shared by all four requests and exposed through getSubscription.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull SetTargetContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        // The isUnsubscribed test makes repeated detachView calls harmless.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()){
            mCompositeSubscription.unsubscribe();
        }
    }




    /**
     * params go to the API unchanged; onNext ignores the String payload and only notifies the
     * view.
     */
    @Override
    public void cycleInsert(Map<String, Object> params) {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .cycleInsert(params)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // Error reporting is left entirely to the base subscriber; view.onError is not
                    // called here.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String string) {
                        // Checked against the current field, so nothing is delivered once
                        // detachView has cleared it.
                        if (view != null) {
                            view.onSetCycleSuccess();
                        }
                    }
                }));
    }

    /**
     * Same pipeline as cycleInsert against the month endpoint; onNext calls onSetMonthSuccess.
     */
    @Override
    public void monthInsert(Map<String, Object> params) {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .monthInsert(params)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String string) {
                        if (view != null) {
                            view.onSetMonthSuccess();
                        }
                    }
                }));
    }

    /**
     * Takes no parameters; the HttpResultFunc map yields a CycleInfoEntity that is passed straight
     * to the view.
     */
    @Override
    public void cycleInfo() {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .cycleInfo()
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<CycleInfoEntity>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CycleInfoEntity cycleInfoEntity) {
                        if (view != null) {
                            view.cycleInfoSuccess(cycleInfoEntity);
                        }
                    }
                }));
    }

    /**
     * Month counterpart of cycleInfo, delivering a MonthInfoEntity.
     */
    @Override
    public void monthInfo() {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .monthInfo()
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<MonthInfoEntity>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(MonthInfoEntity monthInfoEntity) {
                        if (view != null) {
                            view.monthInfoSuccess(monthInfoEntity);
                        }
                    }
                }));
    }

    /**
     * Returns the composite itself, so a caller that unsubscribes it also cancels requests this
     * presenter still owns.
     */
    public CompositeSubscription getSubscription() {
        return mCompositeSubscription;
    }


}
