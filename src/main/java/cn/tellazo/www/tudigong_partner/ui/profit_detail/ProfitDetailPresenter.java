/*
 * Holds the attached view and a CompositeSubscription. detachView clears the view and unsubscribes
 * everything held.
 */
package cn.tellazo.www.tudigong_partner.ui.profit_detail;

import android.support.annotation.NonNull;

import rx.subscriptions.CompositeSubscription;

public class ProfitDetailPresenter implements ProfitDetailContact.Presenter {

    ProfitDetailContact.View view;

    /**
     * In RxJava 1, once a CompositeSubscription is unsubscribed, any subscription added later is
     * unsubscribed immediately.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull ProfitDetailContact.View view) {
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
