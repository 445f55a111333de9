/*
 * Shows the logged-in user's balance and opens TakeMoneyActivity, TakeRecordActivity or
 * BillRecordActivity. Each onResume cancels any running request and fetches fresh user info from
 * AccountApi. onNext parses the JSON string into a UserInfo, carries over the stored login token,
 * replaces the saved user and shows the balance from it. onDestroy cancels the one subscription
 * again.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.alibaba.fastjson.JSON;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MyWalletActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Latest user-info request, replaced on each onResume.
     */
    Subscription subscription;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的钱包", R.menu.menu_my_wallet, this);
    }

    @Override
    public void init() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = AccountApi.getInstance().userinfo()
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        // The stored token is read before resetUserInfo and copied onto the parsed
                        // object, so the saved user keeps the same login token after the reset and
                        // save.
                        String token = UserManager.getUserInfo().getLoginToken();
                        UserInfo userInfo = JSON.parseObject(s, UserInfo.class);
                        userInfo.setLoginToken(token);
                        UserManager.resetUserInfo();
                        UserManager.saveUserInfo(userInfo);
                        showMyMoney();
                    }
                });
    }

    private void showMyMoney() {
        // Returns early when no user is logged in, leaving the label unchanged.
        if (UserManager.unLogined()) return;
        // The money text from StringUtil.safeString, given "0.00" as its fallback, is parsed to a
        // float and formatted with ParseUtil.df.
        float money = Float.parseFloat(StringUtil.safeString(UserManager.getUserInfo().getMoney(), "0.00"));
        tvMoney.setText(ParseUtil.df.format(money));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription !=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    @OnClick({R.id.btn_take_money, R.id.btn_take_recording})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_money:
                startActivity(new Intent(this, TakeMoneyActivity.class));
                break;
            case R.id.btn_take_recording:
                startActivity(new Intent(this, TakeRecordActivity.class));
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        startActivity(new Intent(this, BillRecordActivity.class));
        return false;
    }
}
