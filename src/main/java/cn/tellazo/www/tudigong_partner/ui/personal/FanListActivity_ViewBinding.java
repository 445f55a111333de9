/*
 * Binds FanListActivity's xrecyclerview and llEmptyLayout fields to the views with those ids under
 * source, using Utils.findRequiredViewAsType for the lookup and type check. unbind nulls both
 * fields and drops the target.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FanListActivity_ViewBinding<T extends FanListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FanListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.xrecyclerview = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xrecyclerview'", XRecyclerView.class);
    target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'llEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrecyclerview = null;
    target.llEmptyLayout = null;

    this.target = null;
  }
}
