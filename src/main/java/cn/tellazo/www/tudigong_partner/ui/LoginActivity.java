/*
 * Checks that both fields are filled, then sends the login request. On success it parses the
 * returned JSON text into a UserInfo, stores it and picks the next screen from its flags. The user
 * must be saved before the next screen starts, since screens such as EditNameActivity read it back
 * through UserManager. The subscription field lets onDestroy cancel a pending request.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.newest.MainNewActivity;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.alibaba.fastjson.JSON;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Logs a partner in with phone and password, then opens the onboarding (identity and bank card,
 * contract) or the initial password screen while those are not done, else the main screen.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void addTitleType() {
    }

    @Override
    public void init() {
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Phone is checked before password, so with both empty only the phone message shows.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toToast("请输入密码");
            return;
        }
        // The API takes the password first and the phone second.
        subscription = AccountApi.getInstance().login(password, phone)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
                        UserManager.saveUserInfo(userInfo);
                        Intent intent;
                        // is_contract is checked before is_initialize, so a user with both at 0
                        // goes to ImproveInformationActivity. The password screen opens only when
                        // is_contract is non-zero and is_initialize is 0.
                        if (userInfo.getIs_contract() == 0) {
                            intent = new Intent(LoginActivity.this, ImproveInformationActivity.class);
                        } else if (userInfo.getIs_initialize() == 0) {
                            // type 1: back from the password screen returns here.
                            intent = new Intent(LoginActivity.this, UpdatePasswordActivity.class)
                                    .putExtra(UpdatePasswordActivity.TYPE, 1);
                        } else {
                            intent = new Intent(LoginActivity.this, MainNewActivity.class);
                        }
                        startActivity(intent);
                        // Runs for all three routes, so the login screen closes whichever screen
                        // opens.
                        finish();
                    }
                });
    }

    @OnClick(R.id.tv_forget)
    public void onForgetClicked() {
        // Login stays open underneath, unlike after a successful login.
        startActivity(new Intent(this, ForgetVerifyActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops onNext from saving a user or starting a screen once this one is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
