package cn.tellazo.www.tudigong_partner.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yanzhenjie.permission.AndPermission;

public class CallPhoneUtil {

    /**
     * Asks for the call permission, then calls the number; without the permission only a toast
     * is shown.
     */
    public static void callPhoneAndPermission(final Activity activity, final String phone) {
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .onGranted(data -> activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))))
                .onDenied(data -> ToastUtil.toToast("请开启拨打电话权限"))
                .start();
    }
}
