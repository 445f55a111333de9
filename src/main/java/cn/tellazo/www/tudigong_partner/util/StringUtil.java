package cn.tellazo.www.tudigong_partner.util;

import cn.tellazo.www.tudigong_partner.TellazoApplication;

public class StringUtil {

    /**
     * Joins a stored image path to the image host; full URLs stay as they are.
     */
    public static String getImageUrl(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return safeString(TellazoApplication.avatorUrl) + path;
    }

    public static boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    public static String safeString(String value, String defaultValue) {
        return isValid(value) ? value : defaultValue;
    }
}
