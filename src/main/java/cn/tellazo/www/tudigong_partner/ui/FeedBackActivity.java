/*
 * Collects a feedback text and sends it through AccountApi, then thanks the user and closes on
 * success. A failure whose message is "30005" instead clears stored user info, closes the open
 * activities and opens LoginActivity. The request is held in a field so onDestroy can cancel it.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FeedBackActivity extends BaseActivity {

    Subscription subscription;


    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("意见反馈", 0, null);
    }

    @Override
    public void init() {

    }

    @BindView(R.id.edt_feedback)
    EditText edtFeedback;

    @Override
    @OnClick({R.id.btn_submit})
    public void onClick(View view) {

        if (view.getId() == R.id.btn_submit) {

            // The text is trimmed before the StringUtil.isValid check, and input that fails the
            // check only shows a prompt toast without sending a request.
            String feedBack = edtFeedback.getText().toString().trim();
            if (StringUtil.isValid(feedBack)) {
                subscription = AccountApi.getInstance().feedback(feedBack).map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerSubscriber<String>(this) {

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // super.onError runs first for every error; only the message
                                // "30005" goes on to the reset, and finishAllActivity runs before
                                // startActivity so the login screen opened afterwards is not
                                // finished with the rest.
                                if ("30005".equals(e.getMessage())) {
                                    UserManager.resetUserInfo();
                                    ActivityManager.getAppManager().finishAllActivity();
                                    startActivity(new Intent(FeedBackActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }

                            @Override
                            public void onNext(String resp) {
                                // finish is called only here, on success, so a failed send keeps
                                // the typed text on screen.
                                ToastUtil.toToast("感谢您的反馈.");
                                finish();
                            }
                        });
            } else {
                ToastUtil.toToast("请填写意见");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a late response from showing a toast or finishing an activity
        // that is already being destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
