/*
 * Tests a partner's target screens: the month and cycle pages, the forms that set each target, and
 * the cards shown after saving. It also covers the cut-off that refuses late targets, the month
 * and week history pickers, and the team list with its thumb toggle. Tests read and change
 * target_goals rows on the server. Picker wheels, dialog buttons and team rows are found by
 * walking the view tree by type and text, not by a fixed id. currentGoals must run before a screen
 * opens, because it rewrites the stored periods the screen loads.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.widget.TellazoProgressBar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TargetTest extends AppTest {

    /** Partner 1's goals of November (month) and of the cycle to 2026-11-30 moved into the current periods. */
    private void currentGoals() {
        // Only the period field changes. A month is keyed by year and month, and a cycle by its
        // starting day.
        server.find("target_goals", "goal_id", "5").addProperty("period", "2026-12");
        server.find("target_goals", "goal_id", "10").addProperty("period", "2026-12-07");
    }

    /**
     * Adds partner_id only when one is given. The history tests pass it, and the other tests leave
     * it out.
     */
    private <T extends BaseActivity> T start(Class<T> screen, String partnerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (partnerId != null) {
            intent.putExtra("partner_id", partnerId);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * A depth-first walk that adds a view before its children, so results come in layout order.
     * Leaf views stop the loop at once. The same list is filled and returned, which lets calls
     * chain.
     */
    private static List<View> views(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** Opens the title bar's picker, turns its wheels to the date (year, month[, day]) and confirms. */
    private static void pick(BaseActivity activity, int... date) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's first menu item opens the date dialog; performIdentifierAction fires it as
        // a tap would.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Wheels are taken in tree order, which this helper treats as year, month, day. Passing
        // two values leaves the day wheel as it was.
        List<View> wheels = views(picker, NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < date.length; i++) {
            ((NumberPicker) wheels.get(i)).setValue(date[i]);
        }
        // The confirm button is found by its text 确定 rather than by id, and every match is
        // clicked.
        for (View view : views(picker, TextView.class, new ArrayList<>())) {
            if ("确定".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        idle();
    }

    /**
     * Returns the first goal of the given type and partner whose period starts with the current
     * month's prefix, or null when there is none. Cycle periods begin with the same prefix, so
     * they match too.
     */
    private JsonObject goal(String type, String partnerId) {
        for (JsonObject row : server.rows("target_goals")) {
            if (row.get("type").getAsString().equals(type) && row.get("partner_id").getAsString().equals(partnerId)
                    && row.get("period").getAsString().startsWith("2026-12")) {
                return row;
            }
        }
        return null;
    }

    /**
     * Fragments are taken in the order the manager holds them. In these tests, 0 is the month
     * page, 1 the cycle page and 2 the team page.
     */
    private static View page(TargetActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void myTargetsShowTheMonthAndCycleProgress() {
        currentGoals();
        loggedIn("13800000001");
        TargetActivity activity = start(TargetActivity.class, null);
        View month = page(activity, 0);
        assertEquals("2026年12月", text(month, R.id.tv_time));
        assertEquals("月度收益总目标 (元)：18000.00", text(month, R.id.tv_income));
        assertEquals("16200.00", text(month, R.id.tv_real_income));
        // The first bar is real income against the goal: 16200 of 18000 is 0.9, shown as 90. The
        // second bar's 75 comes from another goal figure.
        assertEquals(90f, ((TellazoProgressBar3) month.findViewById(R.id.dk_progressbar)).getProgress(), 0.01);
        assertEquals(75f, ((TellazoProgressBar3) month.findViewById(R.id.dk_progressbar_three)).getProgress(), 0.01);
        View week = page(activity, 1);
        assertEquals("截单日期：2026-12-13", text(week, R.id.tv_time));
        assertEquals("4800.00", text(week, R.id.tv_cycle_already));
    }

    @Test
    public void withoutTargetsThePagesOfferToSetThem() {
        loggedIn("13800000002");
        TargetActivity activity = start(TargetActivity.class, null);
        View month = page(activity, 0);
        assertEquals("2026年12月", text(month, R.id.tv_time));
        // With no goals stored for this partner, the set-target block shows and the content block
        // is hidden, on both pages.
        assertEquals(View.VISIBLE, month.findViewById(R.id.ll_set_target).getVisibility());
        assertEquals(View.GONE, month.findViewById(R.id.ll_target_content).getVisibility());
        View week = page(activity, 1);
        assertEquals("截单日期：2026-12-13", text(week, R.id.tv_time));
        assertEquals(View.VISIBLE, week.findViewById(R.id.ll_set_target).getVisibility());
        week.findViewById(R.id.tv_set_target).performClick();
        idle();
        assertEquals(SetWeekTargetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingAMonthTargetShowsAndSharesItsCard() {
        loggedIn("13800000001");
        SetMonthTargetActivity form = start(SetMonthTargetActivity.class, null);
        type(form.getWindow().getDecorView(), R.id.et_income, "9000");
        type(form.getWindow().getDecorView(), R.id.et_sell, "30000");
        type(form.getWindow().getDecorView(), R.id.et_insert_user, "2");
        form.findViewById(R.id.bt_save).performClick();
        idle();
        // After saving, the goal row exists with the typed income. Calling loggedIn again reads
        // the stored user, whose is_month flag is now 1.
        assertEquals(9000, goal("month", "1").get("income").getAsInt());
        assertEquals(1, loggedIn("13800000001").getIs_month());
        assertEquals(SetMonthSuccessActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The form finishes itself once it has started the success card.
        assertTrue(form.isFinishing());

        SetMonthSuccessActivity card = start(SetMonthSuccessActivity.class, null);
        assertEquals("张建国", text(card.getWindow().getDecorView(), R.id.tv_user_name));
        assertEquals("我设置了2026年12月的月度目标，一起努力吧！", text(card.getWindow().getDecorView(), R.id.tv_tip));
        assertEquals("9000.00", text(card.getWindow().getDecorView(), R.id.tv_income));
        assertEquals("领先于100.0%的执行等级团长", text(card.getWindow().getDecorView(), R.id.tv_income_tip));
        // A fresh target screen shows the new month target, so the save reached what the month
        // page loads.
        assertEquals("月度收益总目标 (元)：9000.00", text(page(start(TargetActivity.class, null), 0), R.id.tv_income));

        // Storage is granted so the save button can write the card image into the tudigong folder
        // under Pictures. The test takes the last file listed and requires it to be non-empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.btn_save).performClick();
        idle();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tudigong").listFiles();
        assertTrue(saved[saved.length - 1].length() > 0);
        // ll_hy in the share dialog leads to the toast checked below, which the screen shows when
        // the messaging client is not installed.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_hy).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingACycleTargetShowsItsCard() {
        loggedIn("13800000001");
        SetWeekTargetActivity form = start(SetWeekTargetActivity.class, null);
        type(form.getWindow().getDecorView(), R.id.et_income, "3000");
        type(form.getWindow().getDecorView(), R.id.et_sell, "8000");
        form.findViewById(R.id.bt_save).performClick();
        idle();
        // The cycle goal is stored with the cycle's starting day as its period.
        assertEquals("2026-12-07", goal("cycle", "1").get("period").getAsString());
        assertEquals(1, loggedIn("13800000001").getIs_cycle());
        assertEquals(SetWeekSuccessActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        SetWeekSuccessActivity card = start(SetWeekSuccessActivity.class, null);
        assertEquals("截单日期：2026-12-13，一起努力吧！", text(card.getWindow().getDecorView(), R.id.tv_tip));
        assertEquals("8000.00", text(card.getWindow().getDecorView(), R.id.tv_sell));
    }

    @Test
    public void closedPeriodsRefuseNewTargets() {
        loggedIn("13800000002");
        // Moving the server's clock past both cut-off days makes both forms refuse; each toast
        // names the last day its period accepted targets.
        server.rows("target_clock").get(0).addProperty("now", "2026-12-11 09:00:00");
        SetMonthTargetActivity month = start(SetMonthTargetActivity.class, null);
        type(month.getWindow().getDecorView(), R.id.et_income, "9000");
        type(month.getWindow().getDecorView(), R.id.et_sell, "30000");
        type(month.getWindow().getDecorView(), R.id.et_insert_user, "2");
        month.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("本月目标已于12月10日截止设置", ShadowToast.getTextOfLatestToast());
        // No started activity shows the month form stayed open after the refusal.
        assertNull(shadowOf(month).getNextStartedActivity());

        SetWeekTargetActivity week = start(SetWeekTargetActivity.class, null);
        type(week.getWindow().getDecorView(), R.id.et_income, "3000");
        type(week.getWindow().getDecorView(), R.id.et_sell, "8000");
        week.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("本周期目标已于12月9日截止设置", ShadowToast.getTextOfLatestToast());
        // Neither refused form left a goal row for partner 2.
        assertNull(goal("month", "2"));
        assertNull(goal("cycle", "2"));
    }

    @Test
    public void monthHistorySummarizesThePickedMonth() {
        loggedIn("13800000001");
        // Picking a month that has a summary fills the content block. Picking one without a
        // summary hides the block and shows 暂无总结报告.
        MonthHistoryActivity activity = start(MonthHistoryActivity.class, "1");
        pick(activity, 2026, 11);
        View root = activity.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_content).getVisibility());
        assertEquals("2026年11月", text(root, R.id.tv_time));
        assertEquals("16200.00", text(root, R.id.tv_actual_money));
        assertEquals("完成90%，领先于100.0%的执行等级团长", text(root, R.id.tv_tip_one));
        assertEquals("完成75%，领先于100.0%的执行等级团长", text(root, R.id.tv_tip_three));

        pick(activity, 2026, 10);
        assertEquals(View.GONE, root.findViewById(R.id.ll_content).getVisibility());
        assertEquals("暂无总结报告", text(root, R.id.tv_tip_text));
    }

    @Test
    public void weekHistoryOpensOnTheLastCycleAndShowsThePickedOne() {
        loggedIn("13800000001");
        WeekHistoryActivity activity = start(WeekHistoryActivity.class, "1");
        View root = activity.getWindow().getDecorView();
        // Before any pick, the screen opens on the last closed cycle. The percentage keeps one
        // decimal and can go over 100.
        assertEquals("截单日期：2026-12-06", text(root, R.id.tv_time));
        assertEquals("4800.0", text(root, R.id.tv_actual_money));
        assertEquals("完成106.7%，领先于100.0%的执行等级团长", text(root, R.id.tv_tip_one));

        // Three values set the year, month and day wheels. The picked cycle has no summary, so the
        // content hides.
        pick(activity, 2026, 12, 8);
        assertEquals(View.GONE, root.findViewById(R.id.ll_content).getVisibility());
        assertEquals("暂无总结报告", text(root, R.id.tv_tip_text));
    }

    /**
     * Finds the row whose tv_name matches the text and returns that view's grandparent. The row
     * layout must therefore keep tv_name two levels under the row root.
     */
    private static View row(View list, String name) {
        for (View view : views(list, TextView.class, new ArrayList<>())) {
            if (view.getId() == R.id.tv_name && name.contentEquals(((TextView) view).getText())) {
                return (View) view.getParent().getParent();
            }
        }
        throw new AssertionError("no row of " + name);
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void teamTargetsListRowsByTypeAndTakeOneThumb() {
        currentGoals();
        loggedIn("13800000001");
        TargetActivity activity = start(TargetActivity.class, null);
        // The team page, fragment 2, holds its own month and cycle pages in its child fragment
        // manager.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments().get(2)
                .getChildFragmentManager().getFragments();
        View month = pages.get(0).getView();
        // tv_type marks the logged-in partner as 我 and the inviter as 邀请人, and is hidden for other
        // members.
        assertEquals("我", text(row(month, "张建国"), R.id.tv_type));
        assertEquals("邀请人", text(row(month, "王志强"), R.id.tv_type));
        assertEquals(View.GONE, row(month, "陈美玲").findViewById(R.id.tv_type).getVisibility());
        // A goal partner 1 has already thumbed shows its star selected.
        assertTrue(row(month, "赵小燕").findViewById(R.id.tv_star).isSelected());

        // The first tap stores partner 1's id in goal 3's thumbs array, shows a count of 1 and
        // names the thumbing user. The second tap empties the array again, so a partner holds at
        // most one thumb per goal.
        row(month, "陈美玲").findViewById(R.id.tv_star).performClick();
        idle();
        assertEquals("[\"1\"]", server.find("target_goals", "goal_id", "3").get("thumbs").toString());
        assertEquals("扎心 1", text(row(month, "陈美玲"), R.id.tv_star));
        assertEquals("张建国", text(row(month, "陈美玲"), R.id.tv_thumb_user));
        row(month, "陈美玲").findViewById(R.id.tv_star).performClick();
        idle();
        assertEquals("[]", server.find("target_goals", "goal_id", "3").get("thumbs").toString());

        View cycle = pages.get(1).getView();
        // The cycle page is expected to show three members, counted by their tv_name views.
        assertEquals(3, views(cycle, TextView.class, new ArrayList<>()).stream().filter(v -> v.getId() == R.id.tv_name).count());
    }
}
