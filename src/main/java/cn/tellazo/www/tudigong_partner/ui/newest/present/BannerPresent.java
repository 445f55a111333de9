/*
 * Presents the banner list. A view is attached first, then getActivityList starts a request whose
 * result is delivered to that view on the main thread. Every request's subscription goes into one
 * shared CompositeSubscription, which detachView clears.
 */
package cn.tellazo.www.tudigong_partner.ui.newest.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TeacherManageApi;
import cn.tellazo.www.tudigong_partner.entity.BannerListEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.newest.contract.BannerContract;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BannerPresent implements BannerContract.Presenter {
    private BannerContract.View view;
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void getActivityList(String cityadcode) {
        // The raw response passes through HttpResultFunc into a BannerListEntity and is switched
        // to the main thread, so onBannerListSuccess always runs on the UI thread; the subscriber
        // is built with the view held at call time.
        subscription.add(TeacherManageApi.getInstance().getBannerList(cityadcode).map(new HttpResultFunc<BannerListEntity>()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new PreHandlerLoadingSubscriber<BannerListEntity>(view) {
            @Override
            public void onNext(BannerListEntity bannerListEntity) {
                // The view may have been detached while the request was in flight, so a null view
                // just drops the result.
                if (view != null)
                    view.onBannerListSuccess(bannerListEntity);
            }


        }));
    }

    @Override
    public void attachView(@NonNull BannerContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Clearing the view first means any result that still arrives is ignored. Once
        // unsubscribed, a CompositeSubscription unsubscribes anything added later straight away,
        // so this presenter can't start new requests after detaching.
        this.view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
