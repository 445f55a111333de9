package cn.tellazo.www.tudigong_partner.widget.camera;

import android.net.Uri;

/**
 * Holds the file Uri of the photo the camera is writing, from CameraHandler.takePhoto() until the
 * screen's onActivityResult reads it (the camera's result intent does not carry it).
 */
public class CamerImageBean {
    private static final CamerImageBean INSTANCE = new CamerImageBean();
    private Uri path;

    public static CamerImageBean getInstance() {
        return INSTANCE;
    }

    public Uri getPath() {
        return path;
    }

    public void setPath(Uri path) {
        this.path = path;
    }
}
