/*
 * Finds nine views inside a fragment's layout by resource id and stores them in the fragment's
 * fields, then clears those fields again. The constructor is meant to run on the UI thread, with
 * the inflated layout as source. The binding remembers its target until unbind, which nulls every
 * bound field and then the stored target, so only the first unbind call succeeds.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import com.zhy.autolayout.AutoLinearLayout;

public class GrowUpFragment_ViewBinding<T extends GrowUpFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value marks the bindings as cleared and is what
     * unbind checks.
     */
    protected T target;

    @UiThread
    public GrowUpFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches under source for the id and casts the view to the given class. The
        // quoted field name goes into the error ButterKnife raises when the id is absent, so a
        // layout missing any of these views fails here rather than later with a null field.
        target.tvChain = Utils.findRequiredViewAsType(source, R.id.tv_chain, "field 'tvChain'", TextView.class);
        target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
        target.tvCondition2 = Utils.findRequiredViewAsType(source, R.id.tv_condition2, "field 'tvCondition2'", TextView.class);
        target.tvCondition1 = Utils.findRequiredViewAsType(source, R.id.tv_condition1, "field 'tvCondition1'", TextView.class);
        target.ivCondition1 = Utils.findRequiredViewAsType(source, R.id.iv_condition1, "field 'ivCondition1'", ImageView.class);
        target.ivCondition2 = Utils.findRequiredViewAsType(source, R.id.iv_condition2, "field 'ivCondition2'", ImageView.class);
        target.llCondition2 = Utils.findRequiredViewAsType(source, R.id.ll_condition2, "field 'llCondition2'", AutoLinearLayout.class);
        target.llPurchaseReturns = Utils.findRequiredViewAsType(source, R.id.ll_purchase_returns, "field 'llPurchaseReturns'", AutoLinearLayout.class);
        target.tvPurchaseReturns = Utils.findRequiredViewAsType(source, R.id.tv_purchase_returns, "field 'tvPurchaseReturns'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Because the last step below sets target to null, a second unbind call always ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvChain = null;
        target.tvProfit = null;
        target.tvCondition2 = null;
        target.tvCondition1 = null;
        target.ivCondition1 = null;
        target.ivCondition2 = null;
        target.llCondition2 = null;
        target.llPurchaseReturns = null;
        target.tvPurchaseReturns = null;

        this.target = null;
    }
}
