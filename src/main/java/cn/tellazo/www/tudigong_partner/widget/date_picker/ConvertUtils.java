package cn.tellazo.www.tudigong_partner.widget.date_picker;

import android.content.Context;

public class ConvertUtils {

    /**
     * dp to pixels, rounded: 20 dp on a density-3 screen gives 60.
     */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
