/*
 * Connects SearchTagFragment's ftHot tag layout, delete-all icon and history list to its fields,
 * and sends clicks on the delete-all icon to onViewClicked. The constructor binds everything at
 * once. unbind reverses it and may be called only once.
 */
package cn.tellazo.www.tudigong_partner.ui.find.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.widget.tagflowlayout.TagFlowLayout;

public class SearchTagFragment_ViewBinding<T extends SearchTagFragment> implements Unbinder {
    protected T target;

    private View ivDeleteAllView;

    @UiThread
    public SearchTagFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups fail, naming the quoted field, if the id is missing or the view has
        // another type.
        target.ftHot = Utils.findRequiredViewAsType(source, R.id.ft_hot, "field 'ftHot'", TagFlowLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_delete_all, "field 'ivDeleteAll' and method 'onViewClicked'");
        target.ivDeleteAll = Utils.castView(view, R.id.iv_delete_all, "field 'ivDeleteAll'", ImageView.class);
        // Kept so that unbind can remove the click listener.
        ivDeleteAllView = view;
        // Debounced, so rapid repeated taps are collapsed into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rvListHistory = Utils.findRequiredViewAsType(source, R.id.rv_list_history, "field 'rvListHistory'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ftHot = null;
        target.ivDeleteAll = null;
        target.rvListHistory = null;

        ivDeleteAllView.setOnClickListener(null);
        ivDeleteAllView = null;

        this.target = null;
    }
}
