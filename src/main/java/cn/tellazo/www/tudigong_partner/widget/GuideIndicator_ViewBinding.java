/*
 * Binds three indicator ImageViews from a source view into the target's fields, and clears them
 * again on unbind.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.www.tudigong_partner.R;

public class GuideIndicator_ViewBinding<T extends GuideIndicator> implements Unbinder {
    protected T target;

    @UiThread
    public GuideIndicator_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or is not an ImageView,
        // so a layout without all three indicators fails here.
        target.ivIndicator1 = Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'ivIndicator1'", ImageView.class);
        target.ivIndicator2 = Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'ivIndicator2'", ImageView.class);
        target.ivIndicator3 = Utils.findRequiredViewAsType(source, R.id.iv_indicator3, "field 'ivIndicator3'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIndicator1 = null;
        target.ivIndicator2 = null;
        target.ivIndicator3 = null;

        this.target = null;
    }
}
