package cn.tellazo.www.tudigong_partner.util;

import android.content.Context;

public class DisplayHelper {

    /**
     * dp to whole pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
