/*
 * Fetches the user's cycle goal and month goal as raw JSON strings, checks the state field itself,
 * and passes either the parsed entity or an end time to the attached view. attachView must come
 * before any fetch, because each subscriber is built with the view held at call time. Every
 * request joins one CompositeSubscription that detachView cancels; RxJava then unsubscribes any
 * later request as soon as it is added.
 */
package cn.tellazo.www.tudigong_partner.ui.target.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TargetManageApi;
import cn.tellazo.www.tudigong_partner.entity.CycleGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthGoalEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.target.contract.MyTargetContract;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MyTargetPresent implements MyTargetContract.Presenter {

  private MyTargetContract.View view;
  /**
   * Holds every in-flight request so detachView can cancel them together.
   */
  private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  @Override
  public void attachView(@NonNull MyTargetContract.View view) {
    this.view = view;
  }

  @Override
  public void detachView() {
    view = null;
    if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
      mCompositeSubscription.unsubscribe();
    }
  }

  /**
   * No HttpResultFunc map is applied here, so onNext sees the whole response body and reads state
   * and result by hand.
   */
  @Override
  public void cycleGoal() {
    mCompositeSubscription.add(TargetManageApi
      .getInstance()
      .cycleGoal()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new PreHandlerSubscriber<String>(view) {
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
            try {
                JSONObject jsonObject = new JSONObject(string);
                // State 31001 is handled apart: result is parsed as an object and only its
                // end_time goes to the view, e.g. {"state":"31001","result":{"end_time":"x"}} ends
                // in onNoSuccess("x"). Any other state is parsed as a goal.
                if (jsonObject.getString("state").equals("31001")){
                    // Reads the current field rather than the view captured at subscribe time, so
                    // nothing reaches a view cleared by detachView.
                    if (view != null) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                        view.onNoSuccess(jsonObject1.getString("end_time"));
                    }

                }else {
                    String result = jsonObject.getString("result");
                    if (view != null) {
                        CycleGoalEntity cycleGoalEntity = new Gson().fromJson(result, CycleGoalEntity.class);
                        view.onCycleSuccess(cycleGoalEntity);
                    }
                }
            } catch (JSONException e) {
                // A malformed body or a missing state, result or end_time key ends here and is
                // passed on to onError.
                e.printStackTrace();
                onError(e);
            }
        }
      }));
  }

  @Override
  public void monthGoal() {
    mCompositeSubscription.add(TargetManageApi
      .getInstance()
      .monthGoal()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new PreHandlerSubscriber<String>(view) {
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
            try {
                JSONObject jsonObject = new JSONObject(string);
                // Same flow as cycleGoal, but the month request uses state 31003 for the end-time
                // case.
                if (jsonObject.getString("state").equals("31003")){
                    if (view != null) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                        view.onNoSuccess(jsonObject1.getString("end_time"));
                    }

                }else {
                    String result = jsonObject.getString("result");
                    if (view != null) {
                        MonthGoalEntity cycageleGoalEntity = new Gson().fromJson(result, MonthGoalEntity.class);
                        view.onMonthSuccess(cycageleGoalEntity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Sending parse failures through this subscriber's own onError puts them on the
                // base error path.
                onError(e);
            }
        }
      }));
  }


}
