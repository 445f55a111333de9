/*
 * Loads month or cycle team goals and sends thumb requests for a team entry, reporting results to
 * the attached view. Goal loads use PreHandlerListSubscriber and override onError to call only
 * view.onError, without the base handling; thumb requests use PreHandlerLoadingSubscriber and
 * leave errors to the base class. Every request goes through HttpResultFunc, is observed on the
 * main thread, and joins one CompositeSubscription that detachView cancels, after which any new
 * request is unsubscribed as soon as it is added.
 */
package cn.tellazo.www.tudigong_partner.ui.target.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TargetManageApi;
import cn.tellazo.www.tudigong_partner.entity.CycleTeamGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthTeamGoalEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.target.contract.TeamGoalContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TeamGoalPresent implements TeamGoalContract.Presenter{

    private TeamGoalContract.View view;
    /**
     * Collects all four request types and has no getter.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull TeamGoalContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()){
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * params go straight to the API; the mapped MonthTeamGoalEntity is forwarded whole.
     */
    @Override
    public void monthTeamGoal(Map<String,Object> params) {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .monthTeamGoal(params)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<MonthTeamGoalEntity>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // super.onError is not called, so the list subscriber's own error handling
                    // does not run and the view alone handles the failure.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError();
                        }
                    }

                    @Override
                    public void onNext(MonthTeamGoalEntity monthTeamGoalEntity) {
                        // Checks the current field, so nothing reaches a view cleared by
                        // detachView.
                        if (view != null) {
                            view.onMonthTeamGoalSuccess(monthTeamGoalEntity);
                        }
                    }
                }));
    }

    /**
     * Same shape as monthTeamGoal for the cycle endpoint and CycleTeamGoalEntity.
     */
    @Override
    public void cycleTeamGoal(Map<String, Object> params) {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .cycleTeamGoal(params)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<CycleTeamGoalEntity>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // As in monthTeamGoal, only the view handles the error.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError();
                        }
                    }

                    @Override
                    public void onNext(CycleTeamGoalEntity cycleTeamGoalEntity) {
                        if (view != null) {
                            view.onCycleTeamGoalSuccess(cycleTeamGoalEntity);
                        }
                    }
                }));
    }

    /**
     * position and isThumb are captured by the anonymous subscriber and returned untouched with
     * the server's String, e.g. a tap on row 3 with isThumb true ends in onThumbSuccess(s, 3,
     * true), so the view learns which row the reply belongs to.
     */
    @Override
    public void cycleTeamThumb(Map<String,Object> params,final int position, final boolean isThumb) {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .cycleTeamThumb(params)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // Errors go only to the base loading subscriber; the view's onError is not
                    // called for thumb failures.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        if (view != null) {
                            view.onThumbSuccess(s,position,isThumb);
                        }
                    }
                }));
    }

    /**
     * Month counterpart of cycleTeamThumb; it calls the month endpoint and hands back position and
     * isThumb the same way.
     */
    @Override
    public void monthTeamThumb(Map<String,Object> params, final int position, final boolean isThumb) {
        mCompositeSubscription.add(TargetManageApi
                .getInstance()
                .monthTeamThumb(params)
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
                    public void onNext(String s) {
                        if (view != null) {
                            view.onThumbSuccess(s,position,isThumb);
                        }
                    }
                }));
    }


}
