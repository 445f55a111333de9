// Stand-in for JPush's cn.jpush.android.api.JPushInterface: push delivery is another program, so this only keeps the alias.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    /**
     * The push service runs in another program; there is nothing to start in this process.
     */
    public static void init(Context context) {
    }

    /**
     * Keeps the alias this device is known by to the push server and reports success at once.
     * An empty alias detaches the device from any user.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    /**
     * The alias last set, or null if none was set in this process.
     */
    public static String getAlias() {
        return alias;
    }
}
