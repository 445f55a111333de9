package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list that sits inside a scrolling page: unless its height is fixed, it grows to show all of
 * its rows and leaves the scrolling to the page.
 */
public class DkRecyclerView extends RecyclerView {

    public DkRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public DkRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
