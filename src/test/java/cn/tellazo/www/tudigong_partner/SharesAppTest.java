package cn.tellazo.www.tudigong_partner;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.tellazo.www.tudigong_partner.util.ButtonUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of the share jobs, as partner 13800000001 (partner 1) logged in at the stand-in, with the
 * image host known and storage allowed, as the main screen leaves them.
 */
public abstract class SharesAppTest extends AppTest {

    @Before
    public void logIn() {
        loggedIn("13800000001");
        TellazoApplication.avatorUrl = server.baseUrl() + "files/";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each test starts as a fresh app would: ButterKnife takes one click per frame and a test that
        // ended on a click leaves it waiting; the double-click guard remembers the last test's clock.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(ButtonUtil.class, "lastClickTime", -1000L);
    }

    /** Clicks the view and lets the screen answer (ButterKnife takes the next click a frame later). */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The view of list row `position` (counting the refresh and header rows), scrolled into sight. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the main looper's clock run on (delayed posts, the double-click guard). */
    protected static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (uploads and downloads answer on other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected boolean has(String table, String a, String av, String b, String bv) {
        return server.rows(table).stream().anyMatch(row -> row.get(a).getAsString().equals(av) && row.get(b).getAsString().equals(bv));
    }
}
