/*
 * Confirms a successful registration and offers two exits: back to MainNewActivity or on to that
 * registration's details. The enroll id arrives as an int extra and is passed on as a String.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.ui.newest.MainNewActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.RegistrationDetailsActivity;

public class ApplySuccessActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_success;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("报名成功", 0, null);
    }


    @Override
    public void init() {
        // Defaults to 0 when the caller sends no int extra under "enroll_id".
        enroll_id = getIntent().getIntExtra("enroll_id", 0);
    }

    private int enroll_id;

    @OnClick({R.id.btn_back, R.id.tv_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Starts the main screen without calling finish() on this one.
                startActivity(new Intent(this, MainNewActivity.class));
                break;
            case R.id.tv_detail:
                Intent intent = new Intent(this, RegistrationDetailsActivity.class);
                // Converted to a String because ActivityDetailActivity also passes "enroll_id" to
                // RegistrationDetailsActivity as a String.
                intent.putExtra("enroll_id", enroll_id+"");
                startActivity(intent);
                break;
        }
    }

}
