/*
 * Screen that shows the after-sale agreement layout under a common title; it adds no menu and does
 * nothing in init.
 */
package cn.tellazo.www.tudigong_partner.ui;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;

//申请售后协议
public class AfterSaleAgreementActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_after_sale_agreement;
    }

    @Override
    public void addTitleType() {
        // A menu id of 0 and a null listener are passed, so no menu resource and no click handler
        // are given.
        addCommonTitle("申请售后",0,null);
    }

    @Override
    public void init() {

    }
}
