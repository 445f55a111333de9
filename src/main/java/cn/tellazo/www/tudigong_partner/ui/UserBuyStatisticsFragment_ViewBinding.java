/*
 * Binds UserBuyStatisticsFragment's list and its empty and error panels from the inflated layout,
 * and unbind clears those three fields.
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

public class UserBuyStatisticsFragment_ViewBinding<T extends UserBuyStatisticsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserBuyStatisticsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // a different type.
    target.rvClassify = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'rvClassify'", RecyclerView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", AutoLinearLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvClassify = null;
    target.llEmptyData = null;
    target.llError = null;

    this.target = null;
  }
}
