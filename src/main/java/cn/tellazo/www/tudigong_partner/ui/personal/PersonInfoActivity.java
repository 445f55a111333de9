/*
 * Shows the logged-in user's name, phone and address from UserManager in three bound text views.
 * If no user is logged in, a toast is shown and the fields stay empty. A click on the agreement
 * view opens ProtocolActivity.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.ui.ProtocolActivity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("个人信息", 0, null);
    }

    @Override
    public void init() {
        // Reads the profile only when UserManager reports a logged-in user; otherwise only the
        // "用户异常" toast appears.
        if(!UserManager.unLogined()){
            UserInfo userInfo = UserManager.getUserInfo();
            // Only the name goes through StringUtil.safeString; phone and address are set as
            // returned.
            tvUserName.setText(StringUtil.safeString(userInfo.getName()));
            tvUserPhone.setText(userInfo.getPhone());
            tvUserAddress.setText(userInfo.getAddress());
        }else{
         ToastUtil.toToast("用户异常");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_agreement)
    public void onViewClicked() {
        ProtocolActivity.start(this);
    }
}
