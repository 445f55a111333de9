/*
 * Looks up the time, count and efficiency text views of one report row by id and stores them in
 * the holder. unbind nulls them and the stored target, so it can succeed only once.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.lecturer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

public class TotalReportAdapter$ViewHolder_ViewBinding<T extends TotalReportAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TotalReportAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view is not a
    // TextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvEfficiency = Utils.findRequiredViewAsType(source, R.id.tv_efficiency, "field 'tvEfficiency'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind stops here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvCount = null;
    target.tvEfficiency = null;

    this.target = null;
  }
}
