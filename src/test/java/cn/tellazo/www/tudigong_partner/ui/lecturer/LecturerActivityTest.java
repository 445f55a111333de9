/*
 * Exercises the lecturer workspace, a ViewPager whose fragments are, in order, new members, the
 * sales board and summary reports. Page views come from the fragment manager's list, so index i is
 * the i-th page. Some tests first change the test server's "teacher_terms" rows to produce an
 * ended term or no term at all, then open the screen. Board tiles open RewardListActivity or
 * AverageListActivity, and each list's row count is checked against the figure on its tile. A
 * report opens its detail, where sharing saves a card picture.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.ui.team_manage.TeamAreaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LecturerActivityTest extends TeamAreaTest {

    private static View page(LecturerActivity activity, int i) {
        // Relies on the fragment list holding the pages in pager order.
        return activity.getSupportFragmentManager().getFragments().get(i).getView();
    }

    @Test
    public void workspaceShowsTheCurrentTermsMembersBoardAndReports() {
        LecturerActivity activity = open(LecturerActivity.class, null);
        ViewPager pager = activity.findViewById(R.id.view_page);
        assertEquals("销售看板", pager.getAdapter().getPageTitle(1));
        assertEquals(3, rows(page(activity, 0)));
        assertEquals("孙悦", text(row(page(activity, 0), 0), R.id.tv_name));
        assertEquals("第15期新人班", text(page(activity, 1), R.id.tv_class_name));
        // The term runs to 2099, so it counts as current.
        assertEquals("任期：2024.03.01 至 2099.12.31", text(page(activity, 1), R.id.tv_time));
        assertEquals(1, rows(page(activity, 2)));
    }

    @Test
    public void anEndedTermShowsTheServersMessageInsteadOfData() {
        // term_2 gets an end_time that makes it count as ended, before the screen loads.
        server.find("teacher_terms", "uuid", "term_2").addProperty("end_time", 1712000000);
        LecturerActivity activity = open(LecturerActivity.class, null);

        // Both the members page and the board hide their content and show the server's message.
        // The reports page instead lists 2 reports rather than 1.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, page(activity, i).findViewById(R.id.ll_content).getVisibility());
            assertEquals(View.VISIBLE, page(activity, i).findViewById(R.id.ll_is_end).getVisibility());
            assertEquals("您的讲师任期已结束", text(page(activity, i), R.id.tv_message));
        }
        assertEquals(2, rows(page(activity, 2)));
    }

    @Test
    public void withoutAnyTermTheBoardSaysSo() {
        // With every term removed, the board shows the no-term message.
        server.rows("teacher_terms").clear();
        LecturerActivity activity = open(LecturerActivity.class, null);

        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.ll_is_end).getVisibility());
        assertEquals("您暂无讲师任期", text(page(activity, 1), R.id.tv_message));
    }

    @Test
    public void boardFiguresOpenTheRewardLevelUpAndAverageLists() {
        LecturerActivity activity = open(LecturerActivity.class, null);
        View board = page(activity, 1);
        assertEquals("66.7%", text(board, R.id.tv_group_rate));
        assertEquals("33.3%", text(board, R.id.tv_up_rate));
        assertEquals("287.33", text(board, R.id.tv_five));
        // The tile and value ids are paired by index. Each tile opens a list whose row count must
        // equal the number on its tile. The last list opened, from the fourth tile, stays in use
        // below.
        int[] tiles = {R.id.ll_one, R.id.ll_tow, R.id.ll_three, R.id.ll_four};
        int[] values = {R.id.tv_one, R.id.tv_tow, R.id.tv_three, R.id.tv_four};
        RewardListActivity list = null;
        for (int i = 0; i < 4; i++) {
            board.findViewById(tiles[i]).performClick();
            list = follow(activity, RewardListActivity.class);
            assertEquals(text(board, values[i]), String.valueOf(rows(root(list))));
        }
        assertEquals("累计晋级清单", text(root(list), R.id.tv_title));
        assertEquals("刘洋", text(row(root(list), 0), R.id.tv_name));
        ((EditText) list.findViewById(R.id.et_search)).setText("王");
        list.findViewById(R.id.tv_btn_search).performClick();
        idle();
        assertEquals(1, rows(root(list)));
        row(root(list), 0).performClick();
        NewPersonDetailActivity former = follow(list, NewPersonDetailActivity.class);
        assertEquals("王小明", text(root(former), R.id.tv_user));
        assertEquals(View.GONE, former.findViewById(R.id.tv_follow_log).getVisibility());

        board.findViewById(R.id.ll_five).performClick();
        AverageListActivity averages = follow(activity, AverageListActivity.class);
        assertEquals(3, rows(root(averages)));
        assertEquals("¥564.00", text(row(root(averages), 0), R.id.tv_money));
    }

    @Test
    public void summaryReportOpensItsDetailAndShareCard() {
        LecturerActivity activity = open(LecturerActivity.class, null);
        View reports = page(activity, 2);
        assertEquals("任期：2023.09.01-2023.11.30", text(row(reports, 0), R.id.tv_term));
        // a swipe up at the end of the list asks for the next page, which holds no more reports
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 590},
                {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            reports.findViewById(R.id.rv_list).dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
        idle();
        // The next page is empty, so the single report remains.
        assertEquals(1, rows(reports));
        row(reports, 0).performClick();
        TotalReportDetailActivity detail = follow(activity, TotalReportDetailActivity.class);
        assertEquals("第12期新人班", text(root(detail), R.id.tv_class));
        assertEquals("2", text(root(detail), R.id.tv_student_count));
        assertEquals("50.0", text(root(detail), R.id.tv_firth_rate));
        RecyclerView months = detail.findViewById(R.id.rv_list);
        assertEquals(3, months.getAdapter().getItemCount());
        assertEquals("2023.09.30", text(months.findViewHolderForAdapterPosition(0).itemView, R.id.tv_time));

        // The storage permission is granted before sharing; the card is then saved as one file
        // under Pictures/tudigong.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.btn_share).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tudigong");
        assertEquals(1, saved.list().length);
        // ll_hy leads to the same missing-WeChat toast as the other share sheets.
        share.findViewById(R.id.ll_hy).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
