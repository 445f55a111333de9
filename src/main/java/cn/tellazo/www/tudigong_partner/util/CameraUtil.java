package cn.tellazo.www.tudigong_partner.util;

import android.app.Activity;

/**
 * Kept by the avatar screens for their activity; taking and picking photos is done by
 * widget.camera.CameraHandler.
 */
public class CameraUtil {
    private final Activity activity;

    public CameraUtil(Activity activity) {
        this.activity = activity;
    }
}
