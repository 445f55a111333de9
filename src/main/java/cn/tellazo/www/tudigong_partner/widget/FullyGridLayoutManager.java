package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that shows all its cells inside a scrolling page: it does not scroll vertically by itself,
 * the page does.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
