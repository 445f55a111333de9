/*
 * Submits a withdrawal of a typed amount. An amount of at least 100 is sent through MainApi.apply,
 * and the screen closes with a toast when the request succeeds. isTakingMoney and the disabled
 * button block a second submission until the request fails or the screen finishes. A separate link
 * opens WithdrawAgreementActivity.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TakeMoneyActivity extends BaseActivity {


    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.btn_take_money)
    Button btnTakeMoney;
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_money_new;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("余额提现", 0, null);
    }

    SharedPreferences sharedPreferences;
    @Override
    public void init() {
    }

    /**
     * Set before validation and cleared on each failure path, so at most one withdrawal request is
     * pending.
     */
    boolean isTakingMoney = false;
    @Override
    @OnClick({R.id.tv_explanation, R.id.btn_take_money})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_take_money:
                if (isTakingMoney) return;
                isTakingMoney = true;
                btnTakeMoney.setEnabled(false);
                // The amount is trimmed before it is checked and sent, so surrounding spaces never
                // reach the request.
                final String money = edtMoney.getText().toString().trim();

                try {
                    // For example, "99.5" fails the minimum and "100" passes. Text such as "abc"
                    // makes Float.valueOf throw, which the catch handles with the same toast.
                    if (!StringUtil.isValid(money) || Float.valueOf(money) < 100){
                        isTakingMoney = false;
                        btnTakeMoney.setEnabled(true);
                        ToastUtil.toToast("请填写大于或等于一百的金额");
                        return;
                    }
                }catch (Exception e){
                    isTakingMoney = false;
                    btnTakeMoney.setEnabled(true);
                    ToastUtil.toToast("请填写大于或等于一百的金额");
                    return;
                }

                // The amount is sent as the trimmed string, not as the parsed float.
                subscription = MainApi.getInstance().apply(money).map(new HttpResultFunc<String>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerSubscriber<String>(this) {
                            @Override
                            public void onError(Throwable e) {
                                // Clearing the flag and re-enabling the button lets the user retry
                                // after an error.
                                super.onError(e);
                                isTakingMoney = false;
                                btnTakeMoney.setEnabled(true);
                            }

                            @Override
                            public void onNext(String resp) {
                                // On success the button stays disabled, because the activity
                                // finishes.
                                ToastUtil.toToast("提交成功，请等待审核.");
                                finish();
                            }
                        });
                break;
            case R.id.tv_explanation:
                startActivity(new Intent(this, WithdrawAgreementActivity.class));
                break;
        }

    }

    /**
     * sharedPreferences must be assigned before this is called. The fields are stored under fixed
     * keys, with the current user's phone under "user", and apply() writes them in the background.
     */
    private void saveConfimInfo(String name, String phone, String money, String bankName, String bankNum) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user", UserManager.getUserInfo().getPhone());
        editor.putString("name", name);
        editor.putString("phone", phone);
        editor.putString("money", money);
        editor.putString("bankName", bankName);
        editor.putString("bankNum", bankNum);
        editor.apply();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is only cancelled if it is still active.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
