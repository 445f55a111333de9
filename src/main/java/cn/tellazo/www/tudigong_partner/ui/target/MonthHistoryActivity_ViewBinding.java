/*
 * Connects MonthHistoryActivity's annotated fields to views under a given root and connects the
 * share button to onViewClicked, then clears both again. The constructor does every lookup and the
 * listener setup in one pass. unbind undoes all of it and may run only once, after which each
 * bound field of the activity is null and the button has no listener.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;

public class MonthHistoryActivity_ViewBinding<T extends MonthHistoryActivity> implements Unbinder {
    /**
     * Activity being bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener installed here.
     */
    private View btnShareView;

    @UiThread
    public MonthHistoryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvHeadState = Utils.findRequiredViewAsType(source, R.id.tv_head_state, "field 'tvHeadState'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.tvTow = Utils.findRequiredViewAsType(source, R.id.tv_tow, "field 'tvTow'", TextView.class);
        target.tvActualMoney = Utils.findRequiredViewAsType(source, R.id.tv_actual_money, "field 'tvActualMoney'", TextView.class);
        target.ivVs = Utils.findRequiredViewAsType(source, R.id.iv_vs, "field 'ivVs'", ImageView.class);
        target.tvTargetMoney = Utils.findRequiredViewAsType(source, R.id.tv_target_money, "field 'tvTargetMoney'", TextView.class);
        target.tvTitleTow = Utils.findRequiredViewAsType(source, R.id.tv_title_tow, "field 'tvTitleTow'", TextView.class);
        target.tvOneTow = Utils.findRequiredViewAsType(source, R.id.tv_one_tow, "field 'tvOneTow'", TextView.class);
        target.tvTowTow = Utils.findRequiredViewAsType(source, R.id.tv_tow_tow, "field 'tvTowTow'", TextView.class);
        target.tvActualMoneyTow = Utils.findRequiredViewAsType(source, R.id.tv_actual_money_tow, "field 'tvActualMoneyTow'", TextView.class);
        target.ivVsTow = Utils.findRequiredViewAsType(source, R.id.iv_vs_tow, "field 'ivVsTow'", ImageView.class);
        target.tvTargetMoneyTow = Utils.findRequiredViewAsType(source, R.id.tv_target_money_tow, "field 'tvTargetMoneyTow'", TextView.class);
        target.tvTitleThree = Utils.findRequiredViewAsType(source, R.id.tv_title_three, "field 'tvTitleThree'", TextView.class);
        target.tvOneThree = Utils.findRequiredViewAsType(source, R.id.tv_one_three, "field 'tvOneThree'", TextView.class);
        target.tvTowThree = Utils.findRequiredViewAsType(source, R.id.tv_tow_three, "field 'tvTowThree'", TextView.class);
        target.tvActualMoneyThree = Utils.findRequiredViewAsType(source, R.id.tv_actual_money_three, "field 'tvActualMoneyThree'", TextView.class);
        target.ivVsThree = Utils.findRequiredViewAsType(source, R.id.iv_vs_three, "field 'ivVsThree'", ImageView.class);
        target.tvTargetMoneyThree = Utils.findRequiredViewAsType(source, R.id.tv_target_money_three, "field 'tvTargetMoneyThree'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.tvTipOne = Utils.findRequiredViewAsType(source, R.id.tv_tip_one, "field 'tvTipOne'", TextView.class);
        target.tvTipTow = Utils.findRequiredViewAsType(source, R.id.tv_tip_tow, "field 'tvTipTow'", TextView.class);
        target.tvTipThree = Utils.findRequiredViewAsType(source, R.id.tv_tip_three, "field 'tvTipThree'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayoutCompat.class);
        target.tvTipText = Utils.findRequiredViewAsType(source, R.id.tv_tip_text, "field 'tvTipText'", TextView.class);
        target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'llEmptyLayout'", LinearLayout.class);
        target.clBgOne = Utils.findRequiredViewAsType(source, R.id.cl_bg_one, "field 'clBgOne'", ConstraintLayout.class);
        target.clBgTow = Utils.findRequiredViewAsType(source, R.id.cl_bg_tow, "field 'clBgTow'", ConstraintLayout.class);
        target.clBgThree = Utils.findRequiredViewAsType(source, R.id.cl_bg_three, "field 'clBgThree'", ConstraintLayout.class);
        target.ivSmileOne = Utils.findRequiredViewAsType(source, R.id.iv_smile_one, "field 'ivSmileOne'", ImageView.class);
        target.ivSmileTow = Utils.findRequiredViewAsType(source, R.id.iv_smile_tow, "field 'ivSmileTow'", ImageView.class);
        target.ivSmileThree = Utils.findRequiredViewAsType(source, R.id.iv_smile_three, "field 'ivSmileThree'", ImageView.class);
        // The share button is looked up as a plain View because only its click is bound, with no
        // field in the activity.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
        btnShareView = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after the previous one. A
        // quick double tap therefore starts one share flow rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every bound field, so the activity keeps no references to these views after
        // unbinding.
        target.ivAvatar = null;
        target.tvHeadState = null;
        target.tvUserName = null;
        target.tvAddress = null;
        target.tvTime = null;
        target.tvTitle = null;
        target.tvOne = null;
        target.tvTow = null;
        target.tvActualMoney = null;
        target.ivVs = null;
        target.tvTargetMoney = null;
        target.tvTitleTow = null;
        target.tvOneTow = null;
        target.tvTowTow = null;
        target.tvActualMoneyTow = null;
        target.ivVsTow = null;
        target.tvTargetMoneyTow = null;
        target.tvTitleThree = null;
        target.tvOneThree = null;
        target.tvTowThree = null;
        target.tvActualMoneyThree = null;
        target.ivVsThree = null;
        target.tvTargetMoneyThree = null;
        target.scrollView = null;
        target.tvTipOne = null;
        target.tvTipTow = null;
        target.tvTipThree = null;
        target.llContent = null;
        target.tvTipText = null;
        target.llEmptyLayout = null;
        target.clBgOne = null;
        target.clBgTow = null;
        target.clBgThree = null;
        target.ivSmileOne = null;
        target.ivSmileTow = null;
        target.ivSmileThree = null;

        // The listener is removed before the reference is dropped, so the button no longer calls
        // back into the activity.
        btnShareView.setOnClickListener(null);
        btnShareView = null;

        // Marks the binding as cleared; this is the value the check at the start of unbind tests.
        this.target = null;
    }
}
