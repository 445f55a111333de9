/*
 * Implements the message presenter by calling MainApi, unwrapping each response with
 * HttpResultFunc and delivering it to the attached view on the Android main thread. Each request's
 * subscription joins one CompositeSubscription. attachView must come before a request, and
 * detachView both clears the view and cancels every pending request. Once the composite is
 * unsubscribed, RxJava unsubscribes any later addition at once, so requests made after detachView
 * never reach a view.
 */
package cn.tellazo.www.tudigong_partner.ui.message.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.entity.MessageDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.MessageEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.message.contract.MessageContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MessagePresent implements MessageContract.Presenter {

    private MessageContract.View view;
    /**
     * Holds the subscriptions of all requests made through this presenter, so detachView can
     * cancel them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void getMessageIndexList(Map<String, Object> map) {
        // The caller's map must hold a Boolean under "isRefresh". It is read when the
        // request is made, and a missing key fails on unboxing.
        final Boolean isRefresh = (Boolean) map.get("isRefresh");
        subscription.add(MainApi.getInstance().getMessageList(map)
                        .map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerSubscriber<MessageEntity>(view) {
                            @Override
                            public void onNext(MessageEntity entity) {
                                // The null check drops a result that arrives after detachView
                                // cleared the view.
                                if (MessagePresent.this.view != null)
                                    MessagePresent.this.view.onMessageListSuccess(entity, isRefresh);
                            }
                        }));
    }

    @Override
    public void getMessageDetail(String message_id) {
        subscription.add(MainApi.getInstance().getMessageDetail(message_id)
                        .map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerSubscriber<MessageDetailEntity>(view) {
                            @Override
                            public void onNext(MessageDetailEntity entity) {
                                if (MessagePresent.this.view != null)
                                    MessagePresent.this.view.onMessageDetail(entity);
                            }
                        }));
    }

    @Override
    public void deleteMessage(String message_id) {
        subscription.add(MainApi.getInstance().deleteMessage(message_id)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(view) {
                    @Override
                    public void onNext(String s) {
                        if (MessagePresent.this.view != null)
                            MessagePresent.this.view.onDeleteSuccess();
                    }
                }));
    }

    @Override
    public void attachView(@NonNull MessageContract.View view) {
        // Must run before any request, because each request passes the current view to its
        // subscriber.
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Cancels every request still in flight, so no late result calls back into a view that
            // has gone.
            subscription.unsubscribe();
        }
    }

}
