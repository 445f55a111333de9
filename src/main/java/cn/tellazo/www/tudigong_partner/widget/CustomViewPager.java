/*
 * Adds nothing to ViewPager; the two constructors let it be created in code or inflated from XML
 * under its own class name.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of MyCollectActivity's tabs.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
