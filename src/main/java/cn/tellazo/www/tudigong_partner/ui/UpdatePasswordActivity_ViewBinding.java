/*
 * Connects UpdatePasswordActivity's two password fields and its complete button to the inflated
 * layout, routing button clicks to onViewClicked; unbind releases those references and the
 * listener.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

public class UpdatePasswordActivity_ViewBinding<T extends UpdatePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View btnComplete;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etUserPassword = Utils.findRequiredViewAsType(source, R.id.et_user_password, "field 'etUserPassword'", EditText.class);
    target.etUserPasswordSure = Utils.findRequiredViewAsType(source, R.id.et_user_password_sure, "field 'etUserPasswordSure'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    btnComplete = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap does not submit twice.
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
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etUserPassword = null;
    target.etUserPasswordSure = null;

    btnComplete.setOnClickListener(null);
    btnComplete = null;

    this.target = null;
  }
}
