/*
 * Runs the app under Robolectric, either from main or as a JUnit test. It resolves the package's
 * launch intent and builds that activity, then follows each activity the current one starts. At
 * the end it prints the visible texts, input hints and large pictures of the last screen. main
 * also starts StubServer first and exits with 0 when the run succeeds and 1 when it fails.
 */
package cn.tellazo.www.tudigong_partner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the stand-in server, then the manifest's launcher activity
 * under Robolectric, following the screens it opens by itself, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        StubServer.start();
        // JUnitCore runs the start test through the RobolectricTestRunner declared on the class.
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(launcher(intent), intent).setup().get();
        // Advancing the main looper one second runs the posts delayed up to then, and Robolectric
        // records any activity they start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next;
        // The loop ends when the screen just built starts no further activity.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(launcher(next), next).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcher(Intent intent) {
        try {
            // The intent has to name an explicit component; the class is loaded by name so
            // Robolectric can build it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // Hidden views and views outside the window are skipped together with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        // EditText is checked first because it is also a TextView; it prints as [hint: text].
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getWidth() > 100) {
            System.out.println("[picture]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
