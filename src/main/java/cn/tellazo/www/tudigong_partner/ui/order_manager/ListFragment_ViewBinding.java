/*
 * Connects ListFragment's annotated view fields to views in its inflated layout and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which fails when a view is
 * missing or of the wrong type, and unbind sets the same seven fields back to null.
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

public class ListFragment_ViewBinding<T extends ListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or not
    // of the given class.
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
    // target is set to null at the end of unbind, so a second call throws here rather than
    // clearing an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ivChooseAll = null;
    target.tvChooseAll = null;
    target.tvPickGoods = null;
    target.llGoods = null;
    target.llEmptyData = null;
    target.llError = null;

    this.target = null;
  }
}
