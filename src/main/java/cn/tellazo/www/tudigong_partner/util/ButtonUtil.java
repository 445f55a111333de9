package cn.tellazo.www.tudigong_partner.util;

import android.os.SystemClock;

public class ButtonUtil {
    private static final long INTERVAL = 500;
    /** Starts one interval back, so the first click after start is never taken for a double click. */
    private static long lastClickTime = -INTERVAL;

    /**
     * True when this call comes less than 500 ms after the previous one; every call counts as the
     * latest click.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        lastClickTime = time;
        return interval > 0 && interval < INTERVAL;
    }
}
