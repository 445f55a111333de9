/*
 * Connects ForgetSetPswActivity to its layout. The constructor looks up the two password fields
 * and the confirm button in the source view and assigns the fields on the target. Button clicks
 * are routed to target.onClick. unbind undoes each of these steps.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import com.rengwuxian.materialedittext.MaterialEditText;

public class ForgetSetPswActivity_ViewBinding<T extends ForgetSetPswActivity> implements Unbinder {
  protected T target;

  /**
   * The button is kept so unbind can remove the click listener from the same view.
   */
  private View view2131230832;

  @UiThread
  public ForgetSetPswActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtNewPaw = Utils.findRequiredViewAsType(source, R.id.edt_new_paw, "field 'edtNewPaw'", MaterialEditText.class);
    target.edtConfirmPaw = Utils.findRequiredViewAsType(source, R.id.edt_confirm_paw, "field 'edtConfirmPaw'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view2131230832 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they are forwarded, which
    // stops one quick double tap from sending two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because target is set to null at its end and a second call would
    // throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtNewPaw = null;
    target.edtConfirmPaw = null;

    view2131230832.setOnClickListener(null);
    view2131230832 = null;

    this.target = null;
  }
}
