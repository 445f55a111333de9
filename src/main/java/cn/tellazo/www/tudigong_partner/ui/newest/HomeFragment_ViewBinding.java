/*
 * Connects HomeFragment's view fields to views found by id in the source view. It gives six
 * clickable views a debouncing listener that forwards to target.onViewClicked. The constructor
 * must run before the fragment uses those fields. unbind sets every field and listener back to
 * null and can run only once. The view2131... fields keep the clickable views so that unbind can
 * detach their listeners.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.TellazoProgressBar2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set to null by unbind. That null is what makes a second unbind throw.
   */
  protected T target;

  /**
   * This field and the five like it are kept only so that unbind can remove their click listeners.
   */
  private View view2131231075;

  private View view2131231581;

  private View view2131231180;

  private View view2131231652;

  private View view2131231140;

  private View view2131231032;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.tvBar = Utils.findRequiredViewAsType(source, R.id.tv_bar, "field 'tvBar'", TextView.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvMenu'", RecyclerView.class);
    target.llTopSearch = Utils.findRequiredViewAsType(source, R.id.ll_top_search, "field 'llTopSearch'", LinearLayout.class);
    // A view that is both a field and a click target is first found as a plain View, then cast.
    // The description names the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    view2131231075 = view;
    // The debouncing listener ignores a tap that comes before the previous one has been handled,
    // so onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvHeadState = Utils.findRequiredViewAsType(source, R.id.tv_head_state, "field 'tvHeadState'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_income, "field 'tvIncome' and method 'onViewClicked'");
    target.tvIncome = Utils.castView(view, R.id.tv_income, "field 'tvIncome'", TextView.class);
    view2131231581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvThisProfit = Utils.findRequiredViewAsType(source, R.id.tv_this_profit, "field 'tvThisProfit'", TextView.class);
    target.tvThisSale = Utils.findRequiredViewAsType(source, R.id.tv_this_sale, "field 'tvThisSale'", TextView.class);
    target.tvChainSale = Utils.findRequiredViewAsType(source, R.id.tv_chain_sale, "field 'tvChainSale'", TextView.class);
    target.tvNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_next_level, "field 'tvNextLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_level, "field 'llLevel' and method 'onViewClicked'");
    target.llLevel = Utils.castView(view, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
    view2131231180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
    target.ivGrowUp = Utils.findRequiredViewAsType(source, R.id.iv_grow_up, "field 'ivGrowUp'", ImageView.class);
    target.tvNextSale = Utils.findRequiredViewAsType(source, R.id.tv_next_sale, "field 'tvNextSale'", TextView.class);
    target.llCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'llCondition'", AutoLinearLayout.class);
    target.dkprogressbar = Utils.findRequiredViewAsType(source, R.id.dkprogressbar, "field 'dkprogressbar'", TellazoProgressBar2.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_advisory, "field 'llAdvisory' and method 'onViewClicked'");
    target.llAdvisory = Utils.castView(view, R.id.ll_advisory, "field 'llAdvisory'", LinearLayout.class);
    view2131231140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // tv_search and iv_add have only a click handler and no field on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    view2131231652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    view2131231032 = view;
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
    // Stops a second unbind, which would otherwise fail on listeners that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the fragment's view fields, so that it no longer refers to views after they are
    // released.
    target.tvBar = null;
    target.rvMenu = null;
    target.llTopSearch = null;
    target.ivMenu = null;
    target.ivAvatar = null;
    target.tvHeadState = null;
    target.tvUserName = null;
    target.tvAddress = null;
    target.tvIncome = null;
    target.tvThisProfit = null;
    target.tvThisSale = null;
    target.tvChainSale = null;
    target.tvNextLevel = null;
    target.llLevel = null;
    target.tvSale = null;
    target.ivGrowUp = null;
    target.tvNextSale = null;
    target.llCondition = null;
    target.dkprogressbar = null;
    target.tvProgress = null;
    target.llAdvisory = null;
    target.refreshLayout = null;

    // Each listener is removed before its reference is dropped; otherwise the view would keep
    // calling the fragment.
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
    view2131231581.setOnClickListener(null);
    view2131231581 = null;
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131231652.setOnClickListener(null);
    view2131231652 = null;
    view2131231032.setOnClickListener(null);
    view2131231032 = null;

    // Marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
