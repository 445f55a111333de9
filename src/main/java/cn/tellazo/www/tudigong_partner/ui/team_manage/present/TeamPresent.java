/*
 * Fetches one page of the team list for the attached view and calls its onTeamList on the main
 * thread. It passes back the isRefresh flag taken from the request map, so the view can tell a
 * refresh from a load-more. attachView must come before getTeamList, because the subscriber is
 * built with the view that is current at call time. detachView drops the view and unsubscribes the
 * requests still pending.
 */
package cn.tellazo.www.tudigong_partner.ui.team_manage.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TeacherManageApi;
import cn.tellazo.www.tudigong_partner.entity.TeamManageEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.team_manage.contract.TeamContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 类描述:团队管理
 */
public class TeamPresent implements TeamContract.Presenter {

    private TeamContract.View view;
    /**
     * Collects every request so that detachView can cancel them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void getTeamList(final Map<String, Object> map) {
        // "isRefresh" is read when the request is made, so a later change to the map does not
        // affect this answer.
        final Boolean isRefresh = (Boolean) map.get("isRefresh");
        subscription.add(TeacherManageApi.getInstance().getTeamManage(map)
                .map(new HttpResultFunc<TeamManageEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<TeamManageEntity>(view) {
                    @Override
                    public void onNext(TeamManageEntity resp) {
                        // The view may have been detached while the request was in flight, in
                        // which case the callback is skipped.
                        if (view != null) {
                            view.onTeamList(resp, isRefresh);
                        }
                    }
                }));
    }

    @Override
    public void attachView(@NonNull TeamContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
