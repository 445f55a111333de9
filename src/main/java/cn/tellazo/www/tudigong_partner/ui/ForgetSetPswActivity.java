/*
 * Second step of a password reset. It takes a key and a phone number from the launching Intent and
 * checks the new password against MatcherUtil's pattern and against its confirmation. It then
 * sends phone, password and key to AccountApi.resetPasw. On success it asks ActivityManager to
 * finish its other activities and then finishes itself. The single request is kept in a field so
 * onDestroy can cancel it.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.MatcherUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.rengwuxian.materialedittext.MaterialEditText;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ForgetSetPswActivity extends BaseActivity {

    /**
     * Token handed over by the verification screen and sent back unchanged with resetPasw; it is
     * null if the Intent has no "key" extra.
     */
    private String key;
    private String phone;
    @BindView(R.id.edt_new_paw)
    MaterialEditText edtNewPaw;
    @BindView(R.id.edt_confirm_paw)
    MaterialEditText edtConfirmPaw;
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_setpsw;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("修改密码", 0, null);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        phone = intent.getStringExtra("phone");

    }

    @OnClick(R.id.btn_confirm)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            String psw = edtNewPaw.getText().toString().trim();
            String confirmPsw = edtConfirmPaw.getText().toString().trim();
            // The format check runs before the equality check, so two different invalid entries
            // only get the format message.
            if (!MatcherUtil.CheckPassword(psw).matches()) {
                ToastUtil.toToast("请填写字母和数字组合的密码");
                return;
            }

            if (!psw.equals(confirmPsw)) {
                ToastUtil.toToast("密码不一致");
                return;
            }

            // confirmPsw equals psw here, so either one could be sent. The mapped String result
            // reaches onNext on the main thread, where the toast and finishing happen.
            subscription = AccountApi.getInstance().resetPasw(phone, confirmPsw, key)
                    .map(new HttpResultFunc<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>(this) {
                        @Override
                        public void onNext(String resp) {
                            ToastUtil.toToast("重置密码成功");
                            // The other tracked activities are finished first, then this one is
                            // finished explicitly, so the reset screens close together.
                            ActivityManager.getAppManager().finishAllWithoutTopActivity();
                            ForgetSetPswActivity.this.finish();
                        }
                    });

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the field stays null until a valid confirm tap starts a
        // request.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
