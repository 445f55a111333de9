/*
 * Binds AttentionListActivity's recycler view and empty layout from the source view by id,
 * throwing if either is missing or of the wrong type. unbind nulls both fields and the stored
 * target.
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

public class AttentionListActivity_ViewBinding<T extends AttentionListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AttentionListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.xrecyclerview = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xrecyclerview'", XRecyclerView.class);
    target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'llEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrecyclerview = null;
    target.llEmptyLayout = null;

    this.target = null;
  }
}
