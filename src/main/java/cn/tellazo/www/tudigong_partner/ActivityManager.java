/*
 * Holds every registered activity behind a WeakReference in one shared list, from which a screen
 * can finish all of them, finish all but the first, or exit the app. Callers add and remove the
 * same WeakReference object, because WeakReference keeps Object's identity equality.
 */
package cn.tellazo.www.tudigong_partner;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities, in the order they were created.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final List<WeakReference<Activity>> activityStack = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(WeakReference<Activity> activity) {
        activityStack.add(activity);
    }

    public void removeActivity(WeakReference<Activity> activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        finishFrom(0);
    }

    /**
     * Keeps the first activity of the stack open and finishes the others.
     */
    public void finishAllWithoutTopActivity() {
        finishFrom(1);
    }

    /**
     * Goes from start to the end of the list, finishing each live activity that is not already
     * finishing. Every entry in that range leaves the list, cleared ones too; for example, [A,B,C]
     * with start 1 leaves [A].
     */
    private void finishFrom(int start) {
        List<WeakReference<Activity>> finished = new ArrayList<>();
        for (int i = start; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            finished.add(activityStack.get(i));
        }
        // Entries are removed after the loop, so the indexes stay valid while it runs.
        activityStack.removeAll(finished);
    }

    public void AppExit(Context context) {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
