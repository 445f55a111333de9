/*
 * Connects WeekFragment's annotated fields and click handler to the views of a given layout. The
 * constructor looks up each required view by id and assigns it into the fragment's fields. It
 * wraps the four clickable views in DebouncingOnClickListener instances that forward to
 * onViewClicked, and it keeps those views so unbind can detach their listeners. unbind clears
 * every reference the constructor set, and a second call throws.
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

public class WeekFragment_ViewBinding<T extends WeekFragment> implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null also marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's listener; the three fields below follow the same
   * pattern.
   */
  private View view2131231573;

  private View view2131231657;

  private View view2131231045;

  private View view2131231046;

  @UiThread
  public WeekFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // and the string names the field in that error.
    target.dkProgressbar = Utils.findRequiredViewAsType(source, R.id.dk_progressbar, "field 'dkProgressbar'", TellazoProgressBar3.class);
    target.dkProgressbarTow = Utils.findRequiredViewAsType(source, R.id.dk_progressbar_tow, "field 'dkProgressbarTow'", TellazoProgressBar3.class);
    target.llTargetContent = Utils.findRequiredViewAsType(source, R.id.ll_target_content, "field 'llTargetContent'", LinearLayout.class);
    target.llSetTarget = Utils.findRequiredViewAsType(source, R.id.ll_set_target, "field 'llSetTarget'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCycleTarget = Utils.findRequiredViewAsType(source, R.id.tv_cycle_target, "field 'tvCycleTarget'", TextView.class);
    target.tvCycleAlready = Utils.findRequiredViewAsType(source, R.id.tv_cycle_already, "field 'tvCycleAlready'", TextView.class);
    target.tvCycleTargetSale = Utils.findRequiredViewAsType(source, R.id.tv_cycle_target_sale, "field 'tvCycleTargetSale'", TextView.class);
    target.tvCycleAlreadySale = Utils.findRequiredViewAsType(source, R.id.tv_cycle_already_sale, "field 'tvCycleAlreadySale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onViewClicked'");
    view2131231573 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on a previous one, so a
    // quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, because onViewClicked chooses its action
        // by switching on its id.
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
    view = Utils.findRequiredView(source, R.id.iv_cycle_target_explanation, "method 'onViewClicked'");
    view2131231045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cycle_target_sale_explanation, "method 'onViewClicked'");
    view2131231046 = view;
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
    // A repeated unbind fails here instead of calling setOnClickListener on the listener fields
    // that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields drops the fragment's references to the old view hierarchy.
    target.dkProgressbar = null;
    target.dkProgressbarTow = null;
    target.llTargetContent = null;
    target.llSetTarget = null;
    target.tvTime = null;
    target.tvCycleTarget = null;
    target.tvCycleAlready = null;
    target.tvCycleTargetSale = null;
    target.tvCycleAlreadySale = null;

    // Removing the listeners breaks the path from each view back to the target through the
    // anonymous listener classes.
    view2131231573.setOnClickListener(null);
    view2131231573 = null;
    view2131231657.setOnClickListener(null);
    view2131231657 = null;
    view2131231045.setOnClickListener(null);
    view2131231045 = null;
    view2131231046.setOnClickListener(null);
    view2131231046 = null;

    this.target = null;
  }
}
