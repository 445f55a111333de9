/*
 * Covers two enrolment screens. In the tabbed list, the second tab's rows show enrolment titles,
 * and clicking a row opens its detail with the enroll_id extra. In the detail screen, a scanned
 * activity code marks the enrolment signed in. The scan test grants the camera permission first
 * and answers the started scanner with a made-up result. It then checks the server row, the state
 * text and the scan button.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyActivityTest extends SharesAppTest {

    @Test
    public void tabsListTheEnrolmentsByStateAndOpenTheirDetails() {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.view_page);
        pager.setCurrentItem(1);
        idle();
        // The pager adapter gives the fragment at position 1, which the view pager has just shown,
        // and its recycler view is read from there. Row 1 is the first data row, after the refresh
        // row at 0.
        RecyclerView running = ((NotStartedFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1))
                .getView().findViewById(R.id.recycler_view);
        assertEquals("生鲜供应商见面会", text(row(running, 1), R.id.tv_title));
        click(row(running, 1));
        // The detail is expected to get the enrolment id as a string extra, not an int.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("enroll_id"));
    }

    @Test
    public void scanningTheActivityCodeSignsIn() {
        // Granted before the click, since the test expects the click to start the scanner at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RegistrationDetailsActivity activity = Robolectric.buildActivity(RegistrationDetailsActivity.class,
                new Intent().putExtra("enroll_id", "1")).setup().get();
        idle();
        assertEquals("未签到", text(activity.getWindow().getDecorView(), R.id.tv_state));
        click(activity.findViewById(R.id.btn_scan));
        // The scanner is started for a result, so the next intent is read from the for-result
        // queue.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The result is delivered with the code text under codedContent, as the scanner library
        // returns it. After this, sign_in of enrolment 1 must read 1, the state text must change,
        // and the scan button must be hidden.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "activity_id=2"));
        idle();
        assertEquals(1, server.find("activity_enrolls", "id", "1").get("sign_in").getAsInt());
        assertEquals("已签到", text(activity.getWindow().getDecorView(), R.id.tv_state));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_scan).getVisibility());
    }
}
