/*
 * Connects WeekHistoryActivity's annotated fields and share handler to the views under a given
 * root. The constructor looks up each required view by id, casts it to the field's type and stores
 * it on the target, then puts a debounced click listener on btn_share that calls onViewClicked.
 * unbind reverses this: it nulls every field, removes the button's listener and clears the target.
 * A binding is meant to be unbound once; a second call throws.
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

/**
 * T lets the binding assign the activity's package-private view fields directly.
 */
public class WeekHistoryActivity_ViewBinding<T extends WeekHistoryActivity> implements Unbinder {
  /**
   * A null target marks the binding as cleared, which unbind checks first.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from btn_share.
   */
  private View view2131230843;

  @UiThread
  public WeekHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field in quotes if the id is absent from
    // source or the view has a different type, so layout and fields must stay in step.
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
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.tvTipOne = Utils.findRequiredViewAsType(source, R.id.tv_tip_one, "field 'tvTipOne'", TextView.class);
    target.tvTipTow = Utils.findRequiredViewAsType(source, R.id.tv_tip_tow, "field 'tvTipTow'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayoutCompat.class);
    target.tvTipText = Utils.findRequiredViewAsType(source, R.id.tv_tip_text, "field 'tvTipText'", TextView.class);
    target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'llEmptyLayout'", LinearLayout.class);
    target.clBgOne = Utils.findRequiredViewAsType(source, R.id.cl_bg_one, "field 'clBgOne'", ConstraintLayout.class);
    target.clBgTow = Utils.findRequiredViewAsType(source, R.id.cl_bg_tow, "field 'clBgTow'", ConstraintLayout.class);
    target.ivSmileOne = Utils.findRequiredViewAsType(source, R.id.iv_smile_one, "field 'ivSmileOne'", ImageView.class);
    target.ivSmileTow = Utils.findRequiredViewAsType(source, R.id.iv_smile_tow, "field 'ivSmileTow'", ImageView.class);
    // The quoted text names the handler method for the error raised when btn_share is missing.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    view2131230843 = view;
    // The debouncing listener ignores clicks that arrive right after an accepted one, so a quick
    // double tap starts the share flow only once.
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
    // Guards against unbinding twice, since every reference below is already null after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.scrollView = null;
    target.tvTipOne = null;
    target.tvTipTow = null;
    target.llContent = null;
    target.tvTipText = null;
    target.llEmptyLayout = null;
    target.clBgOne = null;
    target.clBgTow = null;
    target.ivSmileOne = null;
    target.ivSmileTow = null;

    // The listener is detached before the reference is dropped, because this field is the
    // binding's only handle on the button.
    view2131230843.setOnClickListener(null);
    view2131230843 = null;

    // Clearing target last makes any later unbind call throw at the check above.
    this.target = null;
  }
}
