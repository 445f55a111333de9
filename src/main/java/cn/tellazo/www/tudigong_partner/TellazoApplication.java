package cn.tellazo.www.tudigong_partner;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.litepal.LitePal;

/**
 * Keeps the application context for the static helpers (UserManager reads it while loading) and
 * starts the local database and push.
 */
public class TellazoApplication extends Application {
    private static Context context;
    /**
     * Image host that relative image paths are joined to, set from common/index/domain.
     */
    public static String avatorUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
        JPushInterface.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
