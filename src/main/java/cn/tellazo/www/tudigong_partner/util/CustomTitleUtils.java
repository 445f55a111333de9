/*
 * Wraps the activity's current content view in a vertical LinearLayout with an inflated title bar
 * on top, and returns the title view for the caller to fill. It must run after setContentView,
 * because it moves the first child of android.R.id.content into the wrapper.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Puts a title bar above the content the activity has already set.
 */
public class CustomTitleUtils {

    public static View init(Activity activity, @LayoutRes int titleLayout) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        content.removeView(page);
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        View title = LayoutInflater.from(activity).inflate(titleLayout, wrapper, false);
        wrapper.addView(title);
        // A height of 0 with weight 1 makes the page fill whatever height the title bar leaves.
        wrapper.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(wrapper);
        return title;
    }
}
