// Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (the JPush SDK is not served by any registry).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /**
     * @param responseCode 0 when the alias was set
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
