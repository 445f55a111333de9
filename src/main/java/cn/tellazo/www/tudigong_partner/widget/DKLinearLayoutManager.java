package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that does not scroll by itself (the page around it does), see DkRecyclerView.
 */
public class DKLinearLayoutManager extends LinearLayoutManager {

    public DKLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
