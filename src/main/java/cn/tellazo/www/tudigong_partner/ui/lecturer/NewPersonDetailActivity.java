/*
 * Shows the details of one new member. init creates and attaches its own NewPersonPresent, reads
 * the "id" extra and requests the student info. onStudentInfoSuccess fills in the avatar, the
 * contact fields, the referrer fields and the level badges, and stores the partner id. The click
 * handler opens follow-log, sales-data or activity-record screens, or dials one of the two shown
 * numbers. Except for back, these clicks do nothing until the partner id has arrived. onDestroy
 * detaches the presenter.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.NewPersonDetail;
import cn.tellazo.www.tudigong_partner.entity.NewPersonEntity;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.NewPersonContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.NewPersonPresent;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.statubar.QMUIStatusBarHelper;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class NewPersonDetailActivity extends BaseActivity implements NewPersonContract.View {

    /***代理商id**/
    private String mPartnerId;
    /**
     * Holds the id from the intent. It drives the info request and the follow-log screen, while
     * mPartnerId from the response drives the sales and activity screens.
     */
    private String mId;
    /**
     * The class extends the raw BaseActivity, so it creates and manages its own presenter:
     * attached in init, detached in onDestroy.
     */
    private NewPersonPresent mPresenter;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_firth)
    TextView tvFirth;
    @BindView(R.id.tv_level_up)
    TextView tvLevelUp;
    @BindView(R.id.tv_sales)
    TextView tvSales;
    @BindView(R.id.tv_head_state)
    TextView tvHeadState;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_phone_tow)
    ImageView ivPhoneTow;
    @BindView(R.id.tv_follow_log)
    TextView tvFollowLog;
    @BindView(R.id.tv_attention)
    TextView tvAttention;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_person_detail;
    }

    @Override
    public void addTitleType() {
        // Instead of a common title bar, the status bar is made translucent with opaque black. The
        // layout provides its own iv_back button, handled in onViewClicked.
        QMUIStatusBarHelper.translucent(this, Color.parseColor("#FF000000"));
    }

    @Override
    public void init() {
        mPresenter = new NewPersonPresent();
        mPresenter.attachView(this);

        mId = getIntent().getStringExtra("id");

        mPresenter.getStudentInfo(mId);
    }

    public static void start(Activity activity, String id) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NewPersonDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @OnClick({R.id.iv_back, R.id.tv_follow_log, R.id.tv_activity_record, R.id.tv_sale_data, R.id.iv_phone_one, R.id.iv_phone_tow})
    public void onViewClicked(View view) {
        // mPartnerId is set only in onStudentInfoSuccess, so until the info arrives every click
        // here except back is ignored.
        if (TextUtils.isEmpty(mPartnerId) && view.getId() != R.id.iv_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_follow_log:
                FollowLogActivity.start(this, mId);
                break;
            case R.id.tv_sale_data:
                SalesDataActivity.start(this, mPartnerId);
                break;
            case R.id.tv_activity_record:
                ActivityRecordActivity.start(this, mPartnerId);
                break;
            case R.id.iv_phone_one:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. The number is read from the displayed text, not from the
                // entity.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tvUserPhone.getText().toString())));
                break;
            case R.id.iv_phone_tow:
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tvPhone.getText().toString())));
                break;
        }
    }

    @Override
    public void onStudentListSuccess(NewPersonEntity newPersonEntity, boolean isRefresh) {

    }

    @Override
    public void onStudentInfoSuccess(NewPersonDetail entity) {
        // Stored first, because the click guard in onViewClicked depends on this value being
        // non-empty.
        mPartnerId = String.valueOf(entity.getPartner_id());

        // Only an error image is set, so a failed load shows the head placeholder and nothing
        // appears while loading.
        RequestOptions requestOptions = new RequestOptions().error(R.mipmap.pic_head_holder);

        Glide.with(this).load(StringUtil.getImageUrl(entity.getHeadimg()))
                .apply(requestOptions)
                .into(ivAvatar);
        tvUser.setText(entity.getName());
        tvUserPhone.setText(entity.getPhone());
        tvAddress.setText(entity.getCommunity());

        // With no referrer name, the second dial button is hidden here, and the referrer level tag
        // is hidden below.
        if (TextUtils.isEmpty(entity.getInvite_user_name())) {
            ivPhoneTow.setVisibility(View.GONE);
        }

        // Name and phone fall back to the placeholder text independently, so one can show a value
        // while the other shows the placeholder.
        tvName.setText(TextUtils.isEmpty(entity.getInvite_user_name()) ? "无推荐人" : entity.getInvite_user_name());
        tvPhone.setText(TextUtils.isEmpty(entity.getInvite_user_phone()) ? "无推荐人" : entity.getInvite_user_phone());

        if (TextUtils.isEmpty(entity.getInvite_user_name())) {
            tvState.setVisibility(View.GONE);
        } else {
            tvState.setVisibility(View.VISIBLE);
        }
        // The follow-log entry is visible only when teacher_status equals 1; any other value hides
        // it.
        if (entity.getTeacher_status() == 1) {
            tvFollowLog.setVisibility(View.VISIBLE);
        } else {
            tvFollowLog.setVisibility(View.GONE);
        }

        tvFirth.setText(entity.getFirth());
        tvLevelUp.setText(entity.getLevel_up());
        tvSales.setText(String.valueOf(entity.getSales()));
        // Level strings "1" to "4" each set a badge background and label. Any other value leaves
        // the badge as defined in the layout.
        switch (entity.getLevel()) {
            case "1":
                tvHeadState.setBackgroundResource(R.mipmap.ic_head_green);
                tvHeadState.setText("见习");
                break;
            case "2":
                tvHeadState.setBackgroundResource(R.mipmap.yellow);
                tvHeadState.setText("执行");
                break;
            case "3":
                tvHeadState.setBackgroundResource(R.mipmap.blue);
                tvHeadState.setText("资深");
                break;
            case "4":
                tvHeadState.setBackgroundResource(R.mipmap.purple);
                tvHeadState.setText("钻石");
                break;
        }
        // Applies the same four-level mapping to the referrer tag, using rounded drawables instead
        // of mipmap backgrounds.
        String invite_user_level = entity.getInvite_user_level();
        switch (invite_user_level) {
            case "1":
                tvState.setBackgroundResource(R.drawable.common_radus1_color_74dc85);
                tvState.setText("见习");
                break;

            case "2":
                tvState.setBackgroundResource(R.drawable.common_radus1_color_yellow);
                tvState.setText("执行");

                break;
            case "3":
                tvState.setBackgroundResource(R.drawable.common_radus1_color_blue);
                tvState.setText("资深");

                break;
            case "4":
                tvState.setBackgroundResource(R.drawable.common_radus1_color_purple);
                tvState.setText("钻石");
                break;
        }
    }

    @Override
    public void onEndTerm(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
