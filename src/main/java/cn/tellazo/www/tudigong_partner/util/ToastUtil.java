/*
 * Shows a short toast through the application context, so callers need no Activity of their own.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.widget.Toast;

import cn.tellazo.www.tudigong_partner.TellazoApplication;

public class ToastUtil {

    public static void toToast(String message) {
        Toast.makeText(TellazoApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
