/*
 * Shows the activity_user_contact layout under a common title; it loads no data, so init does
 * nothing.
 */
package cn.tellazo.www.tudigong_partner.ui;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;

public class UserContactActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_contact;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("合伙人须知",0,null);
    }

    @Override
    public void init() {

    }
}
