/*
 * Loads the sales board summary and reports it to the attached view on the Android main thread.
 * The reply arrives as a raw JSON string. A "state" of "32001" or "32002" sends its "message" to
 * view.onIsEndSuccess, and any other state has its "result" decoded with Gson into SaleIndexEntity
 * for onSaleBoardSuccess. Request failures and JSON errors both end in view.onError. The single
 * subscription is kept in a CompositeSubscription that detachView cancels.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TeacherManageApi;
import cn.tellazo.www.tudigong_partner.entity.SaleIndexEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.SalesBoardContract;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 类描述:出单带单看板
 */
public class SaleBoardPresent implements SalesBoardContract.Presenter {

    /**
     * Null before attachView and after detachView; every callback checks it.
     */
    private SalesBoardContract.View view;
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void getSaleBoard() {
        // Takes no parameters, so every call fetches the same board. It subscribes with a
        // PreHandlerLoadingSubscriber built with the current view.
        subscription.add(TeacherManageApi.getInstance().getSalesIndex()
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
                    public void onNext(String string) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            String state=jsonObject.getString("state");
                            // Either state takes the same path. For example, state "32002" with
                            // message m calls onIsEndSuccess(m) and skips "result".
                            if (state.equals("32001")||state.equals("32002")){
                                if (view!=null){
                                    view.onIsEndSuccess(jsonObject.getString("message"));
                                }
                            }else {
                                String result=jsonObject.getString("result");
                                if (view!=null){
                                    // Parsed only when a view is attached to receive it.
                                    SaleIndexEntity saleIndexEntity=new Gson().fromJson(result,SaleIndexEntity.class);
                                    view.onSaleBoardSuccess(saleIndexEntity);
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key or invalid JSON is printed and reported
                            // to the view through view.onError.
                            e.printStackTrace();
                            if (view!=null){
                                view.onError();
                            }
                        }
                    }
                }));
    }

    @Override
    public void attachView(@NonNull SalesBoardContract.View view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        // Cleared first so a reply still in onNext reaches no view. The unsubscribed composite
        // also cancels anything added to it later.
        view=null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
