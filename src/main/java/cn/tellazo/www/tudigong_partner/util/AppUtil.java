package cn.tellazo.www.tudigong_partner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Tells whether this launch runs the same app version as the previous one.
 */
public class AppUtil {
    private static final String PREFERENCE_NAME = "app_version";
    private static final String KEY_VERSION_CODE = "version_code";

    /**
     * True when the stored version equals the installed one; otherwise stores the installed
     * version (so the next launch answers true) and returns false.
     */
    public static boolean checkApkVersionTheSame(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sp.getInt(KEY_VERSION_CODE, -1) == versionCode) {
            return true;
        }
        sp.edit().putInt(KEY_VERSION_CODE, versionCode).commit();
        return false;
    }
}
