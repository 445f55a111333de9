/*
 * Loads the new-student list and one student's details for a lecturer. The list call receives the
 * raw JSON string and checks its "state" itself. A state of "32001" sends the reply's message to
 * view.onEndTerm; any other state has its "result" decoded with Gson into NewPersonEntity for
 * onStudentListSuccess. The detail call instead unwraps its reply with HttpResultFunc. Both
 * observe on the Android main thread, share one CompositeSubscription that detachView cancels, and
 * pass failures only to the base subscriber without calling the view.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.present;

import android.support.annotation.NonNull;

import cn.tellazo.www.tudigong_partner.api.TeacherManageApi;
import cn.tellazo.www.tudigong_partner.entity.NewPersonDetail;
import cn.tellazo.www.tudigong_partner.entity.NewPersonEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.NewPersonContract;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 类描述:新人列表
 */
public class NewPersonPresent implements NewPersonContract.Presenter {

    private NewPersonContract.View view;
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * isRefresh is not sent to the server; it is final so onNext can hand it back with the decoded
     * list. keyword and page_index go to getStudentList as given.
     */
    @Override
    public void getStudentList(final boolean isRefresh,String keyword,String page_index) {
        subscription.add(TeacherManageApi.getInstance().getStudentList(keyword,page_index)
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            // The state is compared as text, so it must equal "32001" exactly for
                            // the end-of-term branch. For example, a reply with state "32001" and
                            // message m calls onEndTerm(m) and never reads "result".
                            if (jsonObject.getString("state").equals("32001")){
                                if (view!=null){
                                    view.onEndTerm(jsonObject.getString("message"));
                                }
                            }else {
                                String result=jsonObject.getString("result");
                                if (view!=null){
                                    // Decoding happens only while a view is attached, so nothing
                                    // is parsed after detachView.
                                    NewPersonEntity newPersonEntity=new Gson().fromJson(result,NewPersonEntity.class);
                                    view.onStudentListSuccess(newPersonEntity,isRefresh);
                                }
                            }
                        } catch (JSONException e) {
                            // A missing "state", "message" or "result" key throws JSONException.
                            // It is printed and passed on to onError, like a failed request.
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                }));
    }

    @Override
    public void getStudentInfo(String studentId) {
        // Here the reply is unwrapped by HttpResultFunc rather than parsed by hand as in the list
        // call.
        subscription.add(TeacherManageApi.getInstance().getStudentDetail(studentId)
                .map(new HttpResultFunc<NewPersonDetail>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<NewPersonDetail>(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(NewPersonDetail resp) {
                        if (view!=null){
                            view.onStudentInfoSuccess(resp);
                        }
                    }
                }));
    }

    @Override
    public void attachView(@NonNull NewPersonContract.View view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        // Cleared before the composite is unsubscribed, so a late reply in onNext finds no view.
        view=null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
