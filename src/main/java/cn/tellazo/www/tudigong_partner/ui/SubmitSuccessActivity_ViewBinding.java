/*
 * Finds SubmitSuccessActivity's seven text views by id and assigns them to its fields. It also
 * routes clicks on iv_result to onViewClicked. unbind reverses both steps.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

public class SubmitSuccessActivity_ViewBinding<T extends SubmitSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clicked view so unbind can remove its listener later.
   */
  private View view2131231096;

  @UiThread
  public SubmitSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvApplyName = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tvApplyName'", TextView.class);
    target.tvApplyPhone = Utils.findRequiredViewAsType(source, R.id.tv_apply_phone, "field 'tvApplyPhone'", TextView.class);
    target.tvApplyCommunity = Utils.findRequiredViewAsType(source, R.id.tv_apply_community, "field 'tvApplyCommunity'", TextView.class);
    target.tvApplyReceiveAddress = Utils.findRequiredViewAsType(source, R.id.tv_apply_receive_address, "field 'tvApplyReceiveAddress'", TextView.class);
    target.tvApplyReceiveAddressInfo = Utils.findRequiredViewAsType(source, R.id.tv_apply_receive_address_info, "field 'tvApplyReceiveAddressInfo'", TextView.class);
    target.tvApplyReceiveName = Utils.findRequiredViewAsType(source, R.id.tv_apply_receive_name, "field 'tvApplyReceiveName'", TextView.class);
    target.tvApplyReceivePhone = Utils.findRequiredViewAsType(source, R.id.tv_apply_receive_phone, "field 'tvApplyReceivePhone'", TextView.class);
    // The method name in the message only appears in the exception thrown when iv_result is
    // missing from the layout.
    view2131231096 = Utils.findRequiredView(source, R.id.iv_result, "method 'onViewClicked'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap calls finish once.
    view2131231096.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind fails here, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvApplyName = null;
    target.tvApplyPhone = null;
    target.tvApplyCommunity = null;
    target.tvApplyReceiveAddress = null;
    target.tvApplyReceiveAddressInfo = null;
    target.tvApplyReceiveName = null;
    target.tvApplyReceivePhone = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a
    // callback into the activity.
    view2131231096.setOnClickListener(null);
    view2131231096 = null;

    this.target = null;
  }
}
