/*
 * Binds BountyActivity's recycler view and total-amount text view from the source view by id,
 * throwing if either is missing or of the wrong type. unbind nulls both fields and the stored
 * target.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class BountyActivity_ViewBinding<T extends BountyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BountyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.xrecyclerview = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xrecyclerview'", XRecyclerView.class);
    target.tvBounty = Utils.findRequiredViewAsType(source, R.id.tv_bounty, "field 'tvBounty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrecyclerview = null;
    target.tvBounty = null;

    this.target = null;
  }
}
