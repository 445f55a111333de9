/*
 * Binds the three views of BaseRecyclerViewActivity by id on construction and clears them on
 * unbind. Each lookup throws if the view is missing or has the wrong type, naming the field in the
 * message. unbind may run once, and a second call throws IllegalStateException.
 */
package cn.tellazo.www.tudigong_partner.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

public class BaseRecyclerViewActivity_ViewBinding<T extends BaseRecyclerViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseRecyclerViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xRecyclerView'", XRecyclerView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", AutoLinearLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xRecyclerView = null;
    target.llEmptyData = null;
    target.llError = null;

    // Clearing target marks the binding as done, which the null check above relies on.
    this.target = null;
  }
}
