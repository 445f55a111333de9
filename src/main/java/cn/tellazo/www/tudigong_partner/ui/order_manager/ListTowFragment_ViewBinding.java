/*
 * Binds the seven view fields of ListTowFragment to views found by id in the given root view, and
 * sets them back to null on unbind.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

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

public class ListTowFragment_ViewBinding<T extends ListTowFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ListTowFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is missing from the layout or the view has
    // another type.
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
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ivChooseAll = null;
    target.tvChooseAll = null;
    target.tvPickGoods = null;
    target.llGoods = null;
    target.llEmptyData = null;
    target.llError = null;

    // Dropping the reference marks the bindings as released and releases the fragment.
    this.target = null;
  }
}
