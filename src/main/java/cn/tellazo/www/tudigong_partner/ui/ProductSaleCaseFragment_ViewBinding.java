/*
 * Binds the three view fields of ProductSaleCaseFragment from its inflated layout and clears them
 * again. The constructor looks up each view by id with a required, type-checked lookup. unbind
 * nulls the fields and the target, so a second call throws IllegalStateException.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import com.zhy.autolayout.AutoLinearLayout;

public class ProductSaleCaseFragment_ViewBinding<T extends ProductSaleCaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProductSaleCaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this throw, with the quoted field name in the
    // message.
    target.rvClassify = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'rvClassify'", RecyclerView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", AutoLinearLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvClassify = null;
    target.llEmptyData = null;
    target.llError = null;

    this.target = null;
  }
}
