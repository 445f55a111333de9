/*
 * Finds the seven views of ScreenResultActivity by id inside the source view and assigns them to
 * the activity's fields. unbind sets those fields back to null.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

public class ScreenResultActivity_ViewBinding<T extends ScreenResultActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is absent or the view has the wrong type, so the layout
   * must contain all seven ids.
   */
  @UiThread
  public ScreenResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'recyclerView'", XRecyclerView.class);
    target.ivChooseAll = Utils.findRequiredViewAsType(source, R.id.iv_choose_all, "field 'ivChooseAll'", ImageView.class);
    target.tvChooseAll = Utils.findRequiredViewAsType(source, R.id.tv_choose_all, "field 'tvChooseAll'", TextView.class);
    target.tvPickGoods = Utils.findRequiredViewAsType(source, R.id.tv_pick_goods, "field 'tvPickGoods'", TextView.class);
    target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", AutoLinearLayout.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", AutoLinearLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the last step clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ivChooseAll = null;
    target.tvChooseAll = null;
    target.tvPickGoods = null;
    target.llGoods = null;
    target.llEmptyData = null;
    target.llError = null;

    // Clearing target last makes unbind work only once and releases the activity reference.
    this.target = null;
  }
}
