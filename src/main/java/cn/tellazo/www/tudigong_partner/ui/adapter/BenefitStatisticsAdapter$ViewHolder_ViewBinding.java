/*
 * Looks up the five views of one benefit-statistics row by id and stores them in the holder's
 * fields, then clears them again on unbind. The constructor fills every field in one pass. unbind
 * nulls those fields and the stored target, so a binding can be released only once.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import com.zhy.autolayout.AutoRelativeLayout;

public class BenefitStatisticsAdapter$ViewHolder_ViewBinding<T extends BenefitStatisticsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BenefitStatisticsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType searches the source tree for the id and fails if it is missing or has
    // another type. The quoted field name is used only in that failure's message.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'relativeLayout'", AutoRelativeLayout.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvCoummunityBenefitCount = Utils.findRequiredViewAsType(source, R.id.tv_community_beneift_count, "field 'tvCoummunityBenefitCount'", TextView.class);
    target.tvChainBenefitCount = Utils.findRequiredViewAsType(source, R.id.tv_chain_beneift_count, "field 'tvChainBenefitCount'", TextView.class);
    target.tvTotalBenefitCount = Utils.findRequiredViewAsType(source, R.id.tv_total_benift_count, "field 'tvTotalBenefitCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, stops here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relativeLayout = null;
    target.tvMonth = null;
    target.tvCoummunityBenefitCount = null;
    target.tvChainBenefitCount = null;
    target.tvTotalBenefitCount = null;

    // Dropping the target reference is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
