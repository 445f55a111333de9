/*
 * Shows the details of a submitted application, each read from the launching intent's extras into
 * a text view. Tapping iv_result closes the screen.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;

public class SubmitSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_apply_name)
    TextView tvApplyName;
    @BindView(R.id.tv_apply_phone)
    TextView tvApplyPhone;
    @BindView(R.id.tv_apply_community)
    TextView tvApplyCommunity;
    @BindView(R.id.tv_apply_receive_address)
    TextView tvApplyReceiveAddress;
    @BindView(R.id.tv_apply_receive_address_info)
    TextView tvApplyReceiveAddressInfo;
    @BindView(R.id.tv_apply_receive_name)
    TextView tvApplyReceiveName;
    @BindView(R.id.tv_apply_receive_phone)
    TextView tvApplyReceivePhone;


    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_success;
    }


    @Override
    public void addTitleType() {
    }

    @Override
    public void init() {

        // With no extras at all, every view keeps its layout text. A single missing key shows an
        // empty string instead.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            tvApplyName.setText(bundle.getString("name",""));
            tvApplyPhone.setText(bundle.getString("phone",""));
            tvApplyCommunity.setText(bundle.getString("community",""));
            // Province, city and county are joined with single spaces. For example, "A", "B" and a
            // missing county give "A B " with a trailing space.
            tvApplyReceiveAddress.setText(bundle.getString("province","") + " " + bundle.getString("city","") + " " + bundle.getString("county",""));
            tvApplyReceiveAddressInfo.setText(bundle.getString("address",""));
            tvApplyReceiveName.setText(bundle.getString("delivery_name",""));
            tvApplyReceivePhone.setText(bundle.getString("delivery_phone",""));
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound after super.onCreate, so the @BindView fields are null until this call
        // returns.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.iv_result)
    public void onViewClicked() {
        finish();
    }
}
