/*
 * Keeps the logged-in partner's profile in the "userinfo" SharedPreferences file and in a lazily
 * loaded static cache, and binds the JPush alias to the account. getUserInfo loads the cache on
 * first use. saveUserInfo sets the alias and writes the new data, while resetUserInfo wipes the
 * stored data and the cache and clears the alias. unLogined reads the login token through
 * getUserInfo.
 */
package cn.tellazo.www.tudigong_partner;

import android.content.Context;
import android.content.SharedPreferences;

import cn.tellazo.www.tudigong_partner.util.PreferenceUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class UserManager {
    /**
     * Null until getUserInfo or resetUserInfo runs, and never set back to null in this class after
     * that.
     */
    private static UserInfo mUserInfo;
    private static final String PreferenceName = "userinfo";
    /**
     * These run when the class loads, so TellazoApplication's context must already exist before
     * UserManager is first used.
     */
    private static Context mContext = TellazoApplication.getContext();
    public static SharedPreferences mSp = mContext.getSharedPreferences(PreferenceName,
            Context.MODE_PRIVATE);

    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // The alias is the phone with partner_ in front, so phone 123 gives partner_123. The
        // callback ignores the result code and set it receives.
        JPushInterface.setAlias(mContext, "partner_" + userInfo.getPhone(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
        // Passes both the cached object and the new one. The cached object can still be null if
        // getUserInfo has not run yet, and mUserInfo itself is not reassigned here.
        PreferenceUtil.updateBean(mSp,mUserInfo,userInfo);
    }

    /**
     * Falls back to an empty UserInfo when nothing is stored, which is why getUserInfo never
     * returns null.
     */
    private static void readUserInfo() {
        mUserInfo = (UserInfo) PreferenceUtil.getBeanValue(mSp, UserInfo.class);
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
    }

    public static void resetUserInfo() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.clear();
        // commit writes synchronously, so the preferences are already empty before the cache is
        // replaced and the alias is cleared.
        editor.commit();
        mUserInfo = new UserInfo();
        JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    public static boolean unLogined() {
        // A null or empty token counts as logged out: "" gives true and "abc" gives false. The
        // first getUserInfo call may trigger the load from preferences.
        if (getUserInfo().getLoginToken() == null || getUserInfo().getLoginToken().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static UserInfo getUserInfo() {
        if (mUserInfo == null)
            readUserInfo();
        return mUserInfo;
    }
}
