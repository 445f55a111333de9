/*
 * Binds ChartFragment's annotated fields to views found in the inflated layout and routes the
 * change-area click to its onClick. The constructor does all the lookups and listener wiring.
 * unbind reverses them and may be called only once.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

public class ChartFragment_ViewBinding<T extends ChartFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the clicked view so unbind can remove its listener.
   */
  private View view2131231148;

  @UiThread
  public ChartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.cvLine = Utils.findRequiredViewAsType(source, R.id.cv_line, "field 'cvLine'", LineChartView.class);
    target.cvPie = Utils.findRequiredViewAsType(source, R.id.cv_pie, "field 'cvPie'", PieChartView.class);
    target.tv_sale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tv_sale'", TextView.class);
    target.tv_profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tv_profit'", TextView.class);
    target.rv_classify = Utils.findRequiredViewAsType(source, R.id.rv_classify, "field 'rv_classify'", RecyclerView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_change, "method 'onClick'");
    view2131231148 = view;
    // DebouncingOnClickListener drops taps that follow too quickly after the last one, so a rapid
    // double tap can't toggle the chart twice.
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
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvLine = null;
    target.cvPie = null;
    target.tv_sale = null;
    target.tv_profit = null;
    target.rv_classify = null;
    target.tvMoney = null;

    // Removing the listener drops its reference to the fragment, so the view no longer holds onto
    // it.
    view2131231148.setOnClickListener(null);
    view2131231148 = null;

    this.target = null;
  }
}
