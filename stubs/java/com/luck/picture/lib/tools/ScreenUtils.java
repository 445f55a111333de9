// Stand-in for PictureSelector's com.luck.picture.lib.tools.ScreenUtils.
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {
    /**
     * The height of the display in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
