/*
 * Shows the activity_withdraw_agreement layout under a title built by addCommonTitle; nothing is
 * loaded, so init stays empty.
 */
package cn.tellazo.www.tudigong_partner.ui;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;

public class WithdrawAgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_agreement;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("提现说明",0,null);
    }

    @Override
    public void init() {

    }
}
