/*
 * Connects a RuleExplainDialog target to views found in a source view. The constructor stores four
 * TextViews in the target's fields and routes clicks on three of them to the target's onClick,
 * failing at once if a required id is absent. unbind clears those fields and the listeners, and
 * may run only once.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

public class RuleExplainDialog_ViewBinding<T extends RuleExplainDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove this view's click listener after the target field is cleared.
   */
  private View tvTypeRule1View;

  private View tvTypeRule2View;

  private View tvIknowView;

  @UiThread
  public RuleExplainDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from source, so the
    // layout must define all four ids.
    view = Utils.findRequiredView(source, R.id.tv_type_rule1, "field 'tvTypeRule1' and method 'onClick'");
    target.tvTypeRule1 = Utils.castView(view, R.id.tv_type_rule1, "field 'tvTypeRule1'", TextView.class);
    tvTypeRule1View = view;
    // The debouncing listener filters rapid repeated clicks before calling the target. All three
    // views share one onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_rule2, "field 'tvTypeRule2' and method 'onClick'");
    target.tvTypeRule2 = Utils.castView(view, R.id.tv_type_rule2, "field 'tvTypeRule2'", TextView.class);
    tvTypeRule2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_rule is bound as a field only and gets no click listener.
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_iknow, "field 'tvIknow' and method 'onClick'");
    target.tvIknow = Utils.castView(view, R.id.tv_iknow, "field 'tvIknow'", TextView.class);
    tvIknowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTypeRule1 = null;
    target.tvTypeRule2 = null;
    target.tvRule = null;
    target.tvIknow = null;

    tvTypeRule1View.setOnClickListener(null);
    tvTypeRule1View = null;
    tvTypeRule2View.setOnClickListener(null);
    tvTypeRule2View = null;
    tvIknowView.setOnClickListener(null);
    tvIknowView = null;

    this.target = null;
  }
}
