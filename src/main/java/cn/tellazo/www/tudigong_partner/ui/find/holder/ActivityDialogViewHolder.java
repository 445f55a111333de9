/*
 * Looks up the views of a dialog layout once and exposes them as public fields. The code that
 * shows the dialog can then fill in the title, count controls, tip, fee, apply counts, time fields
 * and address without further lookups.
 */
package cn.tellazo.www.tudigong_partner.ui.find.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;

public class ActivityDialogViewHolder {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_reduce)
    public ImageView ivReduce;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_money)
    public TextView tvMoney;
    @BindView(R.id.tv_apply)
    public TextView tvApply;
    @BindView(R.id.tv_apply_count)
    public TextView tvApplyCount;
    @BindView(R.id.tv_activity_star_time)
    public TextView tvActivityStarTime;
    @BindView(R.id.tv_activity_end_time)
    public TextView tvActivityEndTime;
    @BindView(R.id.tv_apply_end_time)
    public TextView tvApplyEndTime;
    @BindView(R.id.iv_location)
    public ImageView ivLocation;
    @BindView(R.id.tv_activity_address)
    public TextView tvActivityAddress;

    /**
     * The passed view must contain every bound id, because ButterKnife fails at bind time if a
     * required view is missing.
     */
    public ActivityDialogViewHolder(View dialogView) {
        ButterKnife.bind(this, dialogView);
    }
}
