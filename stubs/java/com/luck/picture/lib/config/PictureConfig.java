// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureConfig: selection modes and the default request code.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /**
     * The request code the callers use for a picked image list (188 is also passed as a literal).
     */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
