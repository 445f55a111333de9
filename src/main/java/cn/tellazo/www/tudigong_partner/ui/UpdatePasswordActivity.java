/*
 * Lets the user set a new password by entering it twice and submitting it with
 * AccountApi.initializePassword. An int extra under TYPE, read in init, decides how leaving works:
 * 0, also the default when the extra is absent, just closes the screen, while any other value
 * opens LoginActivity first. The toolbar back arrow and the hardware back key both follow that
 * rule. A successful submit finishes the activities tracked by ActivityManager and opens
 * MainNewActivity.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.newest.MainNewActivity;
import cn.tellazo.www.tudigong_partner.util.CustomTitleUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.zhy.autolayout.AutoLinearLayout;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdatePasswordActivity extends BaseActivity {
    /**
     * Intent extra key for the exit mode stored in type.
     */
    public static final String TYPE = "type";
    Subscription subscription;
    @BindView(R.id.et_user_password)
    EditText etUserPassword;
    @BindView(R.id.et_user_password_sure)
    EditText etUserPasswordSure;
    /**
     * Exit mode: 0 finishes back to the previous screen, any other value routes to LoginActivity
     * before finishing.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void addTitleType() {
        AutoLinearLayout autoLinearLayout = (AutoLinearLayout) CustomTitleUtils.init(this,R.layout.commom_title_normal
        );
        mToolBar = (Toolbar) autoLinearLayout.findViewById(R.id.toolbar);
        autoLinearLayout.findViewById(R.id.iv_onback).setOnClickListener(v -> {
            if (type == 0) {
                finish();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        });
        ((TextView) mToolBar.findViewById(R.id.tv_title)).setText("修改密码");
    }

    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt(TYPE, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks the fields up in the activity's content, so binding comes after
        // super.onCreate.
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request keeps its success callback from showing a toast or
        // starting activities after this screen is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        // Both values are trimmed, so leading or trailing spaces are neither compared nor sent.
        String pwd = etUserPassword.getText().toString().trim();
        String pwdAgain = etUserPasswordSure.getText().toString().trim();
        // Checks run in order: empty password, empty confirmation, mismatch; the first failure
        // shows a toast and returns before any request is made.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.toToast("请输入确认密码");
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastUtil.toToast("密码不一致");
            return;
        }
        subscription = AccountApi.getInstance().initializePassword(pwd)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String response) {
                        ToastUtil.toToast("设置成功！");
                        // Tracked activities are finished before MainNewActivity starts, so back
                        // cannot return to this screen or the tracked screens before it.
                        ActivityManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(UpdatePasswordActivity.this, MainNewActivity.class));
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, and repeats from a held key fall through;
        // returning true stops the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (type == 0) {
                finish();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
