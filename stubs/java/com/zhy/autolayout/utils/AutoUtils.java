// Stand-in for AutoLayout's com.zhy.autolayout.utils.AutoUtils: scales design pixels by the screen height.
package com.zhy.autolayout.utils;

import android.content.res.Resources;

public class AutoUtils {
    /**
     * Height of the design drafts, in pixels.
     */
    private static final int DESIGN_HEIGHT = 1334;

    /**
     * Converts a height in design pixels to screen pixels. A non-zero size never rounds down to
     * nothing, so a one-pixel divider stays visible on small screens.
     */
    public static int getPercentHeightSize(int designSize) {
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int size = (int) ((long) designSize * screenHeight / DESIGN_HEIGHT);
        if (size == 0 && designSize > 0) {
            size = 1;
        }
        return size;
    }
}
