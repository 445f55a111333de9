/*
 * Checks the logistics screen for the current delivery run and the history screen reached from it.
 * open builds the activity and idles until the run's data is shown. The first test reads the date,
 * arrival state, driver and stops, then taps the phone number with CALL_PHONE granted and checks
 * the call intent. The second test follows the log link with the intent the logistics screen
 * started, turns the history date picker to two cycle days through the inherited pick helper, and
 * compares the run and rating panels.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.tellazo.www.tudigong_partner.OrdersAppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.widget.date_picker.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogisticsActivityTest extends OrdersAppTest {

    /**
     * The idle() after setup lets the run request complete, so the views already hold server data
     * when the test reads them.
     */
    private LogisticsActivity open() {
        LogisticsActivity activity = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theCurrentRunShowsArrivalDriverAndStopsAndTheDriverCanBeCalled() {
        LogisticsActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertEquals("2026-12-06", text(root, R.id.tv_date));
        assertEquals("已送达", text(root, R.id.tv_moment));
        assertEquals("司机:张师傅", text(root, R.id.tv_driver_name));
        // texts gathers the shown strings of the stop list. The assertion fixes their order: the
        // arrival address comes first, then the intermediate stop, then the departure entry, so
        // stops are listed in reverse order of travel.
        List<String> stops = texts(activity.findViewById(R.id.recyclerview));
        int last = stops.indexOf("文三路118号");
        assertTrue(stops.toString(), 0 <= last && last < stops.indexOf("古荡新村")
                && stops.indexOf("古荡新村") < stops.indexOf("已发车"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_evaluate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_evaluate).getVisibility());

        // The permission is granted before the click, so the test exercises the path where
        // CALL_PHONE is held and a call intent is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.tv_driver_phone).performClick();
        idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // trim() tolerates spaces around the number in the tel URI's scheme-specific part.
        assertEquals("13900000012", call.getData().getSchemeSpecificPart().trim());
    }

    @Test
    public void historyShowsTheRunOfTheCycleDayPickedOnTheDateRow() {
        LogisticsActivity logistics = open();
        logistics.findViewById(R.id.tv_log).performClick();
        // Building the history activity from the intent the logistics screen started keeps
        // whatever extras that screen passed.
        LogisticsHistoryRecordActivity activity = Robolectric.buildActivity(LogisticsHistoryRecordActivity.class,
                shadowOf(logistics).getNextStartedActivity()).setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        // The date row starts on DateUtils.getLastedCycleDate(), so this expectation follows the
        // current clock rather than a fixed date.
        assertEquals(DateUtils.getLastedCycleDate(), text(root, R.id.tv_logistics_date));

        activity.findViewById(2131231324).performClick();
        // pick turns the opened picker's wheels to year, month and day and confirms. The date row
        // and the list then show that day's run, and the rating panel shows its driver, text and
        // phone.
        pick("2026", "11", "29");
        assertEquals("2026-11-29", text(root, R.id.tv_logistics_date));
        assertTrue(texts(activity.findViewById(R.id.recyclerview)).contains("2026-11-29 08:40:00"));
        List<String> rating = texts(activity.findViewById(R.id.ll_evaluate));
        assertTrue(rating.toString(), rating.contains("李师傅") && rating.contains("准时送达，菜很新鲜")
                && rating.contains("电话：13900000011"));

        // a cycle day without a run shows the empty view, not the rating of the day before
        activity.findViewById(2131231324).performClick();
        pick("2026", "11", "22");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_evaluate).getVisibility());
    }
}
