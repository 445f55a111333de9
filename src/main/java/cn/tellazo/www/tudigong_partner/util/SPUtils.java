/*
 * A lazily created singleton over the "spUtils" preference file; it reads and writes int values
 * only.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.tellazo.www.tudigong_partner.TellazoApplication;

/**
 * One preference file ("spUtils") for the app's flags.
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = TellazoApplication.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void put(String key, int value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getInt right after sees the new value.
        sp.edit().putInt(key, value).apply();
    }
}
