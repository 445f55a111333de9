// Stand-in for Matisse's com.zhihu.matisse.internal.entity.CaptureStrategy: where a photo taken from the picker is stored.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    /**
     * true: the photo goes to the shared Pictures folder; false: to the app's own one.
     */
    public final boolean isPublic;
    /**
     * Authority of the app's FileProvider that hands the photo file to the camera.
     */
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
