package cn.tellazo.www.tudigong_partner.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowUtil {
    private static PopupWindowUtil instance;

    public static synchronized PopupWindowUtil getInstant() {
        if (instance == null) {
            instance = new PopupWindowUtil();
        }
        return instance;
    }

    /**
     * Shows the view as a full-width input bar at the bottom of the activity; it moves up with the
     * soft keyboard and closes on a touch outside it.
     */
    public PopupWindow showPopup(Activity activity, View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }
}
