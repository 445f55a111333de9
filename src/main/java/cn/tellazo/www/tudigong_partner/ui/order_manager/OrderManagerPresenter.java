/*
 * Fetches sales and income for a time range and hands them to the attached view. getSaleMoney
 * subscribes to MainApi, unwraps the reply with HttpResultFunc and delivers it on the main thread.
 * The subscriber shows a loading dialog on start and dismisses it on error or on data. All
 * requests share one CompositeSubscription, which detachView cancels along with dropping the view
 * reference.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderManagerPresenter implements OrderManagerContact.Presenter {
    /**
     * Set by attachView and nulled by detachView; the callbacks below read it through the outer
     * instance.
     */
    OrderManagerContact.View view;
    /**
     * Once detachView unsubscribes it, any subscription added later is cancelled at once, so the
     * presenter cannot serve requests after detaching.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull OrderManagerContact.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void getSaleMoney(String begin_time, String end_time) {
        // HttpResultFunc turns the API result into a String, which observeOn then delivers on the
        // main thread for the UI calls below.
        subscription.add(MainApi.getInstance().getSaleMoney(begin_time, end_time)
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(view) {
                    @Override
                    public void onStart() {
                        // onStart runs when subscribe is called, before the request's result
                        // arrives, so the dialog appears as soon as the request starts.
                        super.onStart();
                        OrderManagerPresenter.this.view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        OrderManagerPresenter.this.view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(String resp) {
                        try {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // body is not valid JSON.
                            OrderManagerPresenter.this.view.dismissLoadingDialog();
                            JSONObject jsonObject = new JSONObject(resp);
                            // A missing "sales" or "income" key throws JSONException. That is only
                            // printed, and the view keeps its old values.
                            String sales = jsonObject.getString("sales");
                            String income = jsonObject.getString("income");
                            if (OrderManagerPresenter.this.view != null) {
                                OrderManagerPresenter.this.view.showSaleMoney(sales, income);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
