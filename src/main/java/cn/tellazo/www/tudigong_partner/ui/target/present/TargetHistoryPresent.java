/*
 * Loads cycle or month target summaries for caller-supplied parameters and passes the parsed
 * entity, or an error signal, to the attached view. Both requests map the response with
 * HttpResultFunc, deliver on the main thread, and subscribe a loading subscriber created with the
 * view current at call time. Requests are tracked in one CompositeSubscription that detachView
 * cancels; anything added afterwards is unsubscribed immediately.
 */
package cn.tellazo.www.tudigong_partner.ui.target.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TargetManageApi;
import cn.tellazo.www.tudigong_partner.entity.CycleHistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthHistoryEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.target.contract.TargetHistoryContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TargetHistoryPresent implements TargetHistoryContract.Presenter{

    private TargetHistoryContract.View view;
    /**
     * Exposed through getSubscription; cancelled by detachView.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull TargetHistoryContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Clearing the view first means any callback still running finds null and skips the view.
        view = null;
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()){
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * The map step turns the response into a CycleHistoryEntity before onNext; params are passed
     * through untouched.
     */
    @Override
    public void cycleSummarize(Map<String, Object> params) {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .cycleSummarize(params)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<CycleHistoryEntity>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // Runs the base error handling first, then notifies the view, so a failure
                    // reaches both the shared handler and the screen.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.onError();
                        }
                    }

                    @Override
                    public void onNext(CycleHistoryEntity cycleHistoryEntity) {
                        // Re-reads the field so a cleared view is skipped.
                        if (view != null) {
                            view.onCycleSummarizeSuccess(cycleHistoryEntity);
                        }
                    }
                }));
    }

    /**
     * Month counterpart of cycleSummarize with the same error path, yielding a MonthHistoryEntity.
     */
    @Override
    public void monthSummarize(Map<String, Object> params) {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .monthSummarize(params)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<MonthHistoryEntity>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.onError();
                        }
                    }

                    @Override
                    public void onNext(MonthHistoryEntity monthHistoryEntity) {
                        if (view != null) {
                            view.onMonthSummarizeSuccess(monthHistoryEntity);
                        }
                    }
                }));
    }

    /**
     * Returns the same composite that detachView cancels, not a copy.
     */
    public CompositeSubscription getSubscription() {
        return mCompositeSubscription;
    }

}
