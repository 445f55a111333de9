/*
 * Fetches main-screen data from MainApi with RxJava and hands the parsed results to the attached
 * view on the Android main thread. Each request unwraps the response, switches to the main thread
 * and ends in a PreHandlerSubscriber built with the current view. Every subscription goes into one
 * CompositeSubscription, so detachView can cancel them together. getAvatorUrl chains three
 * requests in order (avatar domain, then profit, then level), where state "00001" moves to the
 * next step and "30005" logs out. Most callbacks check the view for null, since detachView can
 * clear it while a request is in flight.
 */
package cn.tellazo.www.tudigong_partner.ui.main;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.entity.AssociateDialogEntity;
import cn.tellazo.www.tudigong_partner.entity.HomeIndexMenuEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.LevelBean;
import cn.tellazo.www.tudigong_partner.pojo.ThisProfitBean;
import cn.tellazo.www.tudigong_partner.pojo.VersionResponse;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainPresenter implements MainContact.Presenter {
    /**
     * attachView sets this and detachView clears it. Callbacks read it when the result is
     * delivered, so a result that arrives after detach finds null.
     */
    MainContact.View view;
    /**
     * Holds every request started here. Once detachView unsubscribes it, RxJava unsubscribes
     * anything added later at once, so requests made after detach do not complete.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull MainContact.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Exposes the composite so that callers can add their own subscriptions and have detachView
     * cancel them too.
     */
    public CompositeSubscription getSubscription() {
        return subscription;
    }

    @Override
    public void getThisProfit() {
        subscription.add(MainApi.getInstance().getThisProfit()
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(view) {
                    @Override
                    public void onNext(String s) {
                        // Null is passed on when the payload fails StringUtil.isValid. The finally
                        // block also reports to the view when parsing throws, and the exception
                        // still leaves onNext afterwards.
                        ThisProfitBean thisProfitBean = null;
                        try {
                            if (StringUtil.isValid(s)) {
                                thisProfitBean = JSON.parseObject(s, ThisProfitBean.class);
                            }
                        } finally {
                            if (view != null) {
                                view.showThisProfit(thisProfitBean);
                            }
                        }
                    }
                }));
    }

    @Override
    public void getAvatorUrl() {

        // Three requests run in sequence on one chain. The subscribeOn(Schedulers.io()) further
        // down applies to the subscription of the whole chain, so the first request is subscribed
        // on the io scheduler.
        subscription.add(MainApi.getInstance().getAvatorUrl()
                .flatMap(new Func1<BaseResponseBody<String>, Observable<BaseResponseBody<String>>>() {
                    @Override
                    public Observable<BaseResponseBody<String>> call(BaseResponseBody<String> stringBaseResponseBody) {
                        // On "00001" the result is parsed as a JSON object, and its "domain" field
                        // is stored in TellazoApplication.avatorUrl before the profit request is
                        // issued.
                        if (stringBaseResponseBody.state.equals("00001")) {
                            try {
                                JSONObject jsonObject = new JSONObject(stringBaseResponseBody.result);
                                TellazoApplication.avatorUrl = jsonObject.getString("domain");
                                return MainApi.getInstance().getThisProfit();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (stringBaseResponseBody.state.equals("30005")) {
                            // This step runs before any observeOn to the main thread, so the
                            // logout is posted through a main-thread worker instead of calling the
                            // view directly.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                @Override
                                public void call() {
                                    if (view != null) {
                                        view.logout();
                                    }
                                }
                            });
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<BaseResponseBody<String>, Observable<BaseResponseBody<String>>>() {
                    @Override
                    public Observable<BaseResponseBody<String>> call(BaseResponseBody<String> s) {
                        // This step runs after observeOn(mainThread), so the profit is shown and
                        // logout is called directly. On success, the level-condition request
                        // becomes the next step.
                        if (s.state.equals("00001")) {
                            ThisProfitBean thisProfitBean = null;
                            try {
                                if (StringUtil.isValid(s.result)) {
                                    thisProfitBean = JSON.parseObject(s.result, ThisProfitBean.class);
                                }
                            } finally {
                                if (view != null) {
                                    view.showThisProfit(thisProfitBean);
                                }
                            }
                            return MainApi.getInstance().level_condition();
                        } else if (s.state.equals("30005")) {
                            if (view != null) {
                                view.logout();
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<String>())
                .subscribe(new PreHandlerSubscriber<String>(view) {
                    @Override
                    public void onNext(String s) {
                        // The call sits in finally, so the level is still shown, as null, when
                        // parsing throws.
                        LevelBean levelBean = null;
                        try {
                            levelBean = JSON.parseObject(s, LevelBean.class);
                        } finally {
                            if (view != null) {
                                view.showLevel(levelBean);
                            }
                        }
                    }
                }));
    }

    @Override
    public void getLevelCondition() {
        subscription.add(MainApi.getInstance().level_condition()
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(view) {
                    @Override
                    public void onNext(String s) {
                        LevelBean levelBean = null;
                        try {
                            levelBean = JSON.parseObject(s, LevelBean.class);
                        } finally {
                            if (view != null) {
                                view.showLevel(levelBean);
                            }
                        }

                    }
                }));
    }

    @Override
    public void checkVersion() {
        subscription.add(MainApi.getInstance().checkVersion("Android")
                .map(new HttpResultFunc<VersionResponse>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<VersionResponse>(view) {
                    @Override
                    public void onNext(VersionResponse version) {
                        // The prompt appears only when the server code is higher and the installed
                        // code is known. For example, server 12 against installed 10 shows it, but
                        // installed -1 or 12 does not. Any exception while reading the installed
                        // version is printed and the prompt is skipped.
                        if (version != null && version.getContent() != null) {
                            int code = version.getContent().getVersion_code();
                            try {
                                int versionCode = view.getCurrentVersion();
                                if (code > versionCode && versionCode != -1) {
                                    view.showDownloadDialog(version);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
    }

    @Override
    public void getHomeMenu() {
        // The unwrapped menu entity goes to the view as it is, with no parsing step.
        subscription.add(MainApi.getInstance().getHomeMenu()
                .map(new HttpResultFunc<HomeIndexMenuEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<HomeIndexMenuEntity>(view) {
                    @Override
                    public void onNext(HomeIndexMenuEntity homeIndexMenuEntity) {
                        view.onHomeMenuSuccess(homeIndexMenuEntity);
                    }
                }));
    }

    @Override
    public void getAssociateDialog() {
        subscription.add(MainApi.getInstance().getAssociateDialog()
                .map(new HttpResultFunc<AssociateDialogEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<AssociateDialogEntity>(view) {
                    @Override
                    public void onNext(AssociateDialogEntity entity) {
                        view.onAssociateDialog(entity);
                    }
                }));
    }
}
