/*
 * Connects a MonthFragment's fields and click handling to views found under a given root view, and
 * undoes this in unbind. The constructor looks up each required view with its expected type and
 * stores it in the target's field. It then attaches a DebouncingOnClickListener to four views;
 * each listener forwards to onViewClicked. The four views are kept in fields so that unbind can
 * remove their listeners. unbind works once per binding, and a second call throws
 * IllegalStateException.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.widget.TellazoProgressBar3;

public class MonthFragment_ViewBinding<T extends MonthFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these holds one clickable view from the constructor until unbind clears its listener
   * and nulls the field.
   */
  private View view2131231065;

  private View view2131231098;

  private View view2131231573;

  private View view2131231657;

  @UiThread
  public MonthFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the view is missing or has
    // another type. A layout mismatch therefore shows up at bind time rather than at first use.
    target.tvTime = Utils.findRequiredViewAsType(source, 2131231686, "field 'tvTime'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvRealIncome = Utils.findRequiredViewAsType(source, R.id.tv_real_income, "field 'tvRealIncome'", TextView.class);
    target.dkProgressbar = Utils.findRequiredViewAsType(source, R.id.dk_progressbar, "field 'dkProgressbar'", TellazoProgressBar3.class);
    target.tvSell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'tvSell'", TextView.class);
    target.tvRealSell = Utils.findRequiredViewAsType(source, R.id.tv_real_sell, "field 'tvRealSell'", TextView.class);
    target.dkProgressbarTow = Utils.findRequiredViewAsType(source, R.id.dk_progressbar_tow, "field 'dkProgressbarTow'", TellazoProgressBar3.class);
    target.tvInsertUser = Utils.findRequiredViewAsType(source, R.id.tv_insert_user, "field 'tvInsertUser'", TextView.class);
    target.tvRealInsertUser = Utils.findRequiredViewAsType(source, R.id.tv_real_insert_user, "field 'tvRealInsertUser'", TextView.class);
    target.dkProgressbarThree = Utils.findRequiredViewAsType(source, R.id.dk_progressbar_three, "field 'dkProgressbarThree'", TellazoProgressBar3.class);
    target.llTargetContent = Utils.findRequiredViewAsType(source, R.id.ll_target_content, "field 'llTargetContent'", LinearLayout.class);
    target.llSetTarget = Utils.findRequiredViewAsType(source, R.id.ll_set_target, "field 'llSetTarget'", LinearLayout.class);
    // One local variable is reused for every lookup; the field assignment keeps each reference
    // after the local is overwritten.
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onViewClicked'");
    view2131231573 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not open the
    // dialog or an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, and onViewClicked tells the four apart by getId().
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_target, "method 'onViewClicked'");
    view2131231657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_income_explanation, "method 'onViewClicked'");
    view2131231065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sell_explanation, "method 'onViewClicked'");
    view2131231098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also acts as the bound flag. It is nulled at the end, so a repeated unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to the view hierarchy. After this, any
    // use of these fields in MonthFragment would hit null.
    target.tvTime = null;
    target.tvIncome = null;
    target.tvRealIncome = null;
    target.dkProgressbar = null;
    target.tvSell = null;
    target.tvRealSell = null;
    target.dkProgressbarTow = null;
    target.tvInsertUser = null;
    target.tvRealInsertUser = null;
    target.dkProgressbarThree = null;
    target.llTargetContent = null;
    target.llSetTarget = null;

    // Each anonymous listener holds the target. Removing the listeners keeps the fragment from
    // staying reachable through these views.
    view2131231573.setOnClickListener(null);
    view2131231573 = null;
    view2131231657.setOnClickListener(null);
    view2131231657 = null;
    view2131231065.setOnClickListener(null);
    view2131231065 = null;
    view2131231098.setOnClickListener(null);
    view2131231098 = null;

    this.target = null;
  }
}
