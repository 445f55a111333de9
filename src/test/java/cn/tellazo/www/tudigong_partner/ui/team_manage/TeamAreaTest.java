package cn.tellazo.www.tudigong_partner.ui.team_manage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The team and lecturer screens, as partner 13800000001 (a lecturer with a running term).
 */
public abstract class TeamAreaTest extends AppTest {

    @Before
    public void logIn() {
        loggedIn("13800000001");
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen the activity started, opened as Android would open it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Data rows of the list rv_list (without XRecyclerView's refresh and load-more rows). */
    protected static int rows(View root) {
        RecyclerView list = root.findViewById(R.id.rv_list);
        return list.getAdapter().getItemCount() - 2;
    }

    /** The view of data row i of rv_list. */
    protected static View row(View root, int i) {
        idle();
        RecyclerView list = root.findViewById(R.id.rv_list);
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
