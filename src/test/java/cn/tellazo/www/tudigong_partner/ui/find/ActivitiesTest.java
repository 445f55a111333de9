/*
 * Tests the activity screens with helpers from SharesAppTest: the activity list and search,
 * signing up for an activity, and opening its venue on a map. Detail screens are built from an
 * intent that carries activity_id. Signing up is driven through the dialogs the screen shows,
 * taking the latest dialog at each step.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;
import cn.tellazo.www.tudigong_partner.ui.newest.ActivityActivity;
import cn.tellazo.www.tudigong_partner.ui.newest.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivitiesTest extends SharesAppTest {

    private static ActivityDetailActivity detail(int id) {
        ActivityDetailActivity activity = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent().putExtra("activity_id", id)).setup().get();
        idle();
        return activity;
    }

    /** Opens the sign-up sheet, adds one companion and confirms. */
    private static void enrollTwo(ActivityDetailActivity activity) {
        // The apply button opens the sheet; iv_add raises the headcount to two, the sheet's apply
        // button asks for confirmation, and tv_ok in that newest dialog confirms.
        click(activity.findViewById(R.id.tv_apply));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.iv_add));
        click(sheet.findViewById(R.id.tv_apply));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
    }

    @Test
    public void activitiesListAndSearchOpenAnActivity() {
        ActivityActivity activity = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // rows: refresh, banner, activities 3 2 1, load more
        assertEquals(6, list.getAdapter().getItemCount());
        // Position 4 is the third activity row; with the order refresh, banner, 3, 2, 1 it is
        // activity 1, which the click opens.
        assertEquals("春季合伙人沙龙", text(row(list, 4), R.id.tv_title));
        click(row(list, 4));
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("activity_id", 0));

        // Typing a query and pressing search fills the search screen's list; row 1 shows an
        // enrolment count against its limit.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("供应商");
        click(search.findViewById(R.id.tv_search));
        list = search.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("已报名 2/20", text(row(list, 1), R.id.tv_number));
    }

    @Test
    public void enrollingOpensTheSuccessPageAndASecondEnrolmentIsRefused() {
        ActivityDetailActivity first = detail(1);
        // Both screens are loaded before any sign-up, so the second still offers the sheet after
        // the first has signed up.
        ActivityDetailActivity second = detail(1);
        assertEquals("0/10人满", text(first.getWindow().getDecorView(), R.id.tv_apply_count));
        enrollTwo(first);
        Intent success = shadowOf(first).getNextStartedActivity();
        assertEquals(ApplySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The new enrolment is id 3 with a number of 2, the partner plus the added companion.
        assertEquals(3, success.getIntExtra("enroll_id", 0));
        assertEquals(2, server.find("activity_enrolls", "id", "3").get("number").getAsInt());

        enrollTwo(second);
        // A second enrolment for the same activity is refused, and no row is added.
        assertEquals("您已报名该活动", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.rows("activity_enrolls").size());
    }

    @Test
    public void theVenueOpensOnTheMapScreen() {
        ActivityDetailActivity activity = detail(1);
        click(activity.findViewById(R.id.iv_location));
        Intent map = shadowOf(activity).getNextStartedActivity();
        MapActivity venue = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        assertEquals("杭州市西湖区文三路100号", text(venue.getWindow().getDecorView(), R.id.tv_address));
        // The expected geo URI carries the coordinates and the encoded address in its query, which
        // the navigation button's intent must match.
        Intent navigate = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:30.27,120.13?q=30.27,120.13(" + Uri.encode("杭州市西湖区文三路100号") + ")"));
        click(venue.findViewById(R.id.tv_navigation));
        // With no app resolving the geo intent, the button only shows a toast.
        assertEquals("未找到地图应用", ShadowToast.getTextOfLatestToast());
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "maps";
        maps.activityInfo.name = "maps.Map";
        // Registering an app for this exact intent lets the second click start it, and the started
        // intent's data must equal the expected URI.
        shadowOf(venue.getPackageManager()).addResolveInfoForIntent(navigate, maps);
        click(venue.findViewById(R.id.tv_navigation));
        assertEquals(navigate.getData(), shadowOf(venue).getNextStartedActivity().getData());
    }
}
