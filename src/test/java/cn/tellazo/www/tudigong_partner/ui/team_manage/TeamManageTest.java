/*
 * Drives the team screen and its search as the lecturer logged in by TeamAreaTest, and checks tab
 * titles, the rows of both partner levels, the dial intents, the activity record screen and search
 * with its empty state. The expected names, phone numbers and counts are the fixed data for
 * partner 13800000001. Each step that clicks or types is followed by idle() or by a helper that
 * idles, so queued main-thread work has run before anything is read.
 */
package cn.tellazo.www.tudigong_partner.ui.team_manage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.ui.lecturer.ActivityRecordActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TeamManageTest extends TeamAreaTest {

    @Test
    public void tabsCountBothLevelsListTheirPartnersAndDialOrOpenRecords() {
        TeamManageActivity activity = open(TeamManageActivity.class, null);
        ViewPager pager = activity.findViewById(R.id.view_page);
        assertEquals("一级合伙人（2）", pager.getAdapter().getPageTitle(0));
        assertEquals("二级合伙人（1）", pager.getAdapter().getPageTitle(1));
        // This assumes the fragment manager lists the pages in pager order, so index 0 is the
        // level-one tab and index 1 the level-two tab.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        View levelOne = pages.get(0).getView();
        View levelTwo = pages.get(1).getView();
        assertEquals(2, rows(levelOne));
        assertEquals("王小明", text(row(levelOne, 0), R.id.tv_name));
        assertEquals("张建国", text(row(levelOne, 0), R.id.tv_invite_name));
        assertEquals(1, rows(levelTwo));
        assertEquals("陈刚", text(row(levelTwo, 0), R.id.tv_name));
        assertEquals("王小明", text(row(levelTwo, 0), R.id.tv_invite_name));

        // Each row has two dial buttons. The test presses one of each kind, on different rows, so
        // both click handlers are covered.
        row(levelTwo, 0).findViewById(R.id.iv_phone_recommend).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only opens the dialler with the number filled in, which is why the test can
        // read the number back from the started intent.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
        row(levelOne, 1).findViewById(R.id.iv_phone_tow).performClick();
        assertEquals("tel:13900000012", shadowOf(activity).getNextStartedActivity().getDataString());
        row(levelOne, 1).findViewById(R.id.tv_activity_record).performClick();
        // follow() first asserts that the started intent targets ActivityRecordActivity, then
        // opens it with that same intent. This way the record screen receives whatever extras the
        // row put on it, and shows 3 rows.
        ActivityRecordActivity records = follow(activity, ActivityRecordActivity.class);
        assertEquals(3, rows(root(records)));
    }

    @Test
    public void searchLooksWithinTheLevelOfTheOpenTab() {
        TeamManageActivity team = open(TeamManageActivity.class, null);
        ((ViewPager) team.findViewById(R.id.view_page)).setCurrentItem(1);
        team.findViewById(R.id.tv_search).performClick();
        TeamManageSearchActivity search = follow(team, TeamManageSearchActivity.class);
        View empty = search.findViewById(R.id.ll_empty_layout);

        // Pressing search with an empty box must only show the prompt toast and must not start a
        // query.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("陈");
        idle();
        search.findViewById(R.id.tv_search).performClick();
        idle();
        assertEquals(1, rows(root(search)));
        // "陈" matches only 陈刚 among level-two partners, so the single result carries his number.
        assertEquals("13900000013", text(row(root(search), 0), R.id.tv_phone));
        assertEquals(View.GONE, empty.getVisibility());

        ((EditText) search.findViewById(R.id.et_search)).setText("赵丽");
        search.findViewById(R.id.tv_search).performClick();
        idle();
        assertEquals(0, rows(root(search)));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
