/*
 * Drives the community-user screen against the test server. The buyers tab shows its first page;
 * the visitors tab refreshes on a pull-down and pages on scroll until it reports no more rows. An
 * expired login token clears the stored user and reopens the login screen. `tab` reaches each
 * pager fragment's `XRecyclerView`, and `pull` fakes the refresh gesture.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 640dp-high screen fixes how many rows are laid out, which the child indexes and scroll
 * distances below depend on.
 */
@Config(qualifiers = "h640dp")
public class CommunityUserActivityTest extends SalesAreaTest {

    /**
     * Fragment order in the manager follows the tab order. A tab's view exists only once it has
     * been created, so tab 1 is read after switching to it.
     */
    private static XRecyclerView tab(CommunityUserActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.xrecyclerview);
    }

    /**
     * Sends down at y=100, then moves to 110 and 700, then up at 700: a 600px drag from the top of
     * the list that triggers its pull-to-refresh.
     */
    private static void pull(XRecyclerView list) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, 100 + step[1], 0));
        }
        idle();
    }

    @Test
    public void buyersAndVisitorsArePagedAndRefreshed() {
        CommunityUserActivity activity = Robolectric.buildActivity(CommunityUserActivity.class).setup().get();
        idle();
        XRecyclerView buyers = tab(activity, 0);
        // Rows between the refresh and the load-more rows of the list.
        assertEquals(4, buyers.getAdapter().getItemCount() - 2);
        // Child 0 is the refresh header, so child 1 is the first buyer row.
        assertEquals("王丽", text(buyers.getChildAt(1), R.id.tv_name));
        assertEquals("最近购买：2024-03-10", text(buyers.getChildAt(1), R.id.tv_time));
        assertEquals("消费290.20元", text(buyers.getChildAt(1), R.id.tv_money));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        XRecyclerView visitors = tab(activity, 1);
        // The first visitors page holds 10 rows.
        assertEquals(10, visitors.getAdapter().getItemCount() - 2);
        // `deepCopy` keeps the seeded row unchanged while the copy gets its own name and browse
        // time.
        JsonObject visitor = server.rows("community_users").get(0).deepCopy();
        visitor.addProperty("nickname", "新访客");
        visitor.addProperty("browse_time", "2024-03-21 09:00");
        server.rows("community_users").add(visitor);
        // After the refresh, the reloaded first page shows the added visitor at the top.
        pull(visitors);
        assertEquals("新访客", text(visitors.getChildAt(1), R.id.tv_name));

        // Scrolling to the end loads the next page, bringing the list to 13 rows.
        visitors.scrollBy(0, 3000);
        idle();
        assertEquals(13, visitors.getAdapter().getItemCount() - 2);
        // A further scroll with nothing left shows the "no more" footer exactly once.
        visitors.scrollBy(0, 3000);
        assertEquals(1, withText(visitors, "没有更多了").size());
    }

    @Test
    public void anExpiredLoginGoesBackToTheLoginScreen() {
        UserInfo user = UserManager.getUserInfo();
        // The stored token is swapped for one the server rejects.
        user.setLoginToken("expired");
        UserManager.saveUserInfo(user);
        CommunityUserActivity activity = Robolectric.buildActivity(CommunityUserActivity.class).setup().get();
        idle();

        // The rejected request both clears the stored login and starts the login screen.
        assertTrue(UserManager.unLogined());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
