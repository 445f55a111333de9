/*
 * Prefills the field from the stored user. On save it sends the trimmed name to the server, and
 * updates and saves the stored user only when the response arrives. The result is mapped through
 * HttpResultFunc and delivered on the main thread, so onNext can show a toast and finish the
 * screen. The subscription is kept so onDestroy can cancel it.
 */
package cn.tellazo.www.tudigong_partner.ui;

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
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Edits the nickname: saved at the server, then in the stored user.
 */
public class EditNameActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("修改昵称", 0, null);
    }

    @Override
    public void init() {
        etName.setText(StringUtil.safeString(UserManager.getUserInfo().getNickname()));
    }

    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        // Trimming first means a name of only spaces is rejected like an empty one.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toToast("请输入昵称");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("nickname", name);
        subscription = AccountApi.getInstance().setNickname(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        // The user is read again at response time and only the nickname is changed
                        // before saving, so the other stored fields stay as they are then.
                        UserInfo userInfo = UserManager.getUserInfo();
                        userInfo.setNickname(name);
                        UserManager.saveUserInfo(userInfo);
                        ToastUtil.toToast("修改成功");
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onNext from saving and calling finish after the screen is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
