/*
 * Covers a lecturer's follow-up logs for one student, chosen by the student_id extra. It runs
 * list, detail, edit, delete and add through TeamAreaTest's screen helpers. Edits and additions
 * are saved from tv_right and, where a dialog follows, confirmed with its tv_ok. Each change is
 * checked twice: on the test server's "teacher_logs" rows and on the list screen that stays open
 * behind.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.ui.team_manage.TeamAreaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FollowLogTest extends TeamAreaTest {

    /**
     * Counts server rows for a student directly, so the check does not depend on any screen having
     * refreshed.
     */
    private int logsOf(String studentId) {
        int n = 0;
        for (JsonObject row : server.rows("teacher_logs")) {
            n += row.get("student_id").getAsString().equals(studentId) ? 1 : 0;
        }
        return n;
    }

    private static void confirm() {
        // The latest dialog is the one just shown; idle lets the work after tv_ok finish before
        // the next check.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
    }

    @Test
    public void aLogIsOpenedEditedAndDeleted() {
        FollowLogActivity logs = open(FollowLogActivity.class, new Intent().putExtra("student_id", "3"));
        // Student 3 has two logs: row 0 is log_id 2 and row 1 is log_id 1, as the edit and delete
        // checks below show.
        assertEquals(2, rows(root(logs)));
        row(root(logs), 0).findViewById(R.id.ll_layout).performClick();
        LogDetailActivity detail = follow(logs, LogDetailActivity.class);
        assertEquals("2024-03-20 18:30", text(root(detail), R.id.tv_time));

        detail.findViewById(R.id.tv_edit).performClick();
        AddLogActivity edit = follow(detail, AddLogActivity.class);
        assertEquals("编辑日志", text(root(edit), R.id.tv_title));
        assertEquals("提醒报名社区团购实操课。", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_content)).setText("已报名实操课");
        // Saving the edit shows a dialog whose confirmation leads back. The still-open list then
        // shows the new text at row 0.
        edit.findViewById(R.id.tv_right).performClick();
        idle();
        confirm();
        assertEquals("已报名实操课", server.find("teacher_logs", "log_id", "2").get("content").getAsString());
        assertEquals("已报名实操课", text(row(root(logs), 0), R.id.tv_content));

        row(root(logs), 1).findViewById(R.id.iv_delete).performClick();
        confirm();
        assertNull(server.find("teacher_logs", "log_id", "1"));
        assertEquals(1, rows(root(logs)));
    }

    @Test
    public void anEmptyLogIsRefusedAndAWrittenOneIsAdded() {
        FollowLogActivity logs = open(FollowLogActivity.class, new Intent().putExtra("student_id", "5"));
        assertEquals(View.VISIBLE, logs.findViewById(R.id.ll_empty_data).getVisibility());
        logs.findViewById(R.id.btn_add).performClick();
        AddLogActivity add = follow(logs, AddLogActivity.class);
        ((EditText) add.findViewById(R.id.et_content)).setText("   ");
        // Whitespace-only content is refused with a toast, and nothing is stored for student 5.
        add.findViewById(R.id.tv_right).performClick();
        idle();
        assertEquals("请填写日志内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logsOf("5"));

        ((EditText) add.findViewById(R.id.et_content)).setText("首次电话沟通，约定周末见面。");
        add.findViewById(R.id.tv_right).performClick();
        idle();
        assertEquals(1, logsOf("5"));
        assertEquals("添加日志成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        // After the success dialog is confirmed, the list shows the one new log and swaps its
        // empty view for ll_content.
        confirm();
        assertEquals(1, rows(root(logs)));
        assertEquals(View.VISIBLE, logs.findViewById(R.id.ll_content).getVisibility());
    }
}
