/*
 * Connects ProductListActivity's three view fields and its edit-order click to views found inside
 * a source view, and undoes this in unbind. The constructor looks up each view by id and fails if
 * one is missing or has the wrong type. unbind nulls the fields and the click listener, and it may
 * run only once.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ProductListActivity_ViewBinding<T extends ProductListActivity> implements Unbinder {
  protected T target;

  private View viewTvEditOrder;

  @UiThread
  public ProductListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvClassify = Utils.findRequiredViewAsType(source, R.id.rv_classify, "field 'rvClassify'", RecyclerView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", XRecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_order, "method 'onViewClicked'");
    viewTvEditOrder = view;
    // DebouncingOnClickListener passes each click to onViewClicked and drops rapid repeat taps.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvClassify = null;
    target.rvProduct = null;
    target.tvCount = null;

    viewTvEditOrder.setOnClickListener(null);
    viewTvEditOrder = null;

    this.target = null;
  }
}
