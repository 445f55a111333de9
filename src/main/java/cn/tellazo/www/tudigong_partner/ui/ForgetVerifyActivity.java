/*
 * First step of a password reset. The user enters a phone number and requests an SMS code through
 * getVerificationCode, then submits phone and code to verifyCode. The "key" from the JSON response
 * is forwarded with the phone to ForgetSetPswActivity. Every request goes into one
 * CompositeSubscription. After a successful send, a TimeCountUtils countdown blocks the code
 * button for 60 seconds, and this class, as the timer's listener, updates the button in onTick and
 * onFinish. onDestroy cancels both the requests and the timer.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.MatcherUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.TimeCountUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ForgetVerifyActivity extends BaseActivity implements TimeCountUtils.CountDownTimerListener {

    @BindView(R.id.edt_mobile)
    MaterialEditText edt_mobile;
    @BindView(R.id.edt_obtain_code)
    MaterialEditText edtObtainCode;
    @BindView(R.id.btn_veritfy_code)
    TextView btnVeritfyCode;
    /**
     * Collects every request started on this screen, so a single unsubscribe in onDestroy cancels
     * all of them.
     */
    CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Null until the first successful code send; each later send replaces it with a new timer.
     */
    private TimeCountUtils timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_verify;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("修改密码", 0, null);
    }

    @Override
    public void init() {


    }

    @OnClick({R.id.btn_next, R.id.btn_veritfy_code})
    @Override
    public void onClick(View view) {
        // Read once for both buttons, and both branches validate it with CheckPhone before any
        // request.
        String phone = edt_mobile.getText().toString().trim();

        switch (view.getId()) {
            case R.id.btn_next:
                String code = edtObtainCode.getText().toString().trim();
                // Both the phone pattern and StringUtil.isValid on the code must pass, otherwise
                // only a toast is shown.
                if (!MatcherUtil.CheckPhone(phone).matches() || !StringUtil.isValid(code)) {
                    ToastUtil.toToast("请确认信息");
                    return;
                }

                subscription.add(AccountApi.getInstance().verifyCode(phone, code)
                        .map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerSubscriber<String>(this) {
                            @Override
                            public void onNext(String resp) {
                                try {
                                    // The response must be a JSON object with a string "key"; if
                                    // parsing fails, the exception is only printed and the user
                                    // stays on this screen.
                                    String key = new JSONObject(resp).getString("key");
                                    // phone is the value read when the button was pressed, not a
                                    // fresh read of the field.
                                    startActivity(new Intent(ForgetVerifyActivity.this, ForgetSetPswActivity.class).putExtra("key", key).putExtra("phone", phone));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));

                break;
            case R.id.btn_veritfy_code:
                if (MatcherUtil.CheckPhone(phone).matches()) {
                    subscription.add(AccountApi.getInstance().getVerificationCode(phone)
                            .map(new HttpResultFunc<>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PreHandlerSubscriber<String>(this) {
                                @Override
                                public void onNext(String s) {
                                    ToastUtil.toToast("发送成功");
                                    // The countdown starts only after a successful response, so a
                                    // failed send leaves the button clickable.
                                    countDown();
                                }
                            }));
                } else {
                    ToastUtil.toToast("请填写正确的手机号码");
                }
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (null != timer) {
            timer.cancel();
        }
    }


    public void countDown() {
        // The timer runs for 60000 ms with a tick every 1000 ms, so the label counts down from
        // about 59 to 0 seconds.
        timer = new TimeCountUtils(60000, 1000, this);
        timer.start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button is disabled on every tick, and onFinish is the only place that enables it
        // again.
        btnVeritfyCode.setClickable(false);

        // Example: millisUntilFinished 59400 gives 59400 / 1000 = 59, so the text starts with
        // "59". The span colours characters 0 to 2, which are those two digits, red.
        Spannable span = new SpannableString(millisUntilFinished / 1000 + "秒后可重发");
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btnVeritfyCode.setText(span);
    }

    @Override
    public void onFinish() {
        // Resets the label and makes the button clickable again, so a new code can be requested.
        btnVeritfyCode.setText("重发验证码");
        btnVeritfyCode.setClickable(true);

    }
}
