/*
 * Covers the lecturer's new-member search, a member's detail and the filter on their activity
 * records. Search checks an empty query, then a phone-number query, and only inspects the intent a
 * result row starts. The detail is followed onward to the sales data screen. The records filter is
 * a picker dialog driven by the pick and find helpers, which walk the dialog's view tree instead
 * of using ids.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.ui.team_manage.TeamAreaTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewPersonTest extends TeamAreaTest {

    @Test
    public void searchFindsANewMemberAndOpensTheirDetail() {
        LecturerActivity lecturer = open(LecturerActivity.class, null);
        // The search screen is reached from the members page's tv_search.
        lecturer.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_search).performClick();
        NewPersonSearchActivity search = follow(lecturer, NewPersonSearchActivity.class);
        search.findViewById(R.id.tv_btn_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        idle();

        ((EditText) search.findViewById(R.id.et_search)).setText("13900000014");
        // A full phone number matches one member, and their row starts the detail with id "4";
        // that activity is not built.
        search.findViewById(R.id.tv_btn_search).performClick();
        idle();
        assertEquals(1, rows(root(search)));
        assertEquals("刘洋", text(row(root(search), 0), R.id.tv_name));
        row(root(search), 0).performClick();
        assertEquals("4", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void detailShowsTheMemberTheirInviterAndTheirSales() {
        LecturerActivity lecturer = open(LecturerActivity.class, null);
        View people = lecturer.getSupportFragmentManager().getFragments().get(0).getView();
        row(people, 2).performClick();
        NewPersonDetailActivity detail = follow(lecturer, NewPersonDetailActivity.class);
        assertEquals("赵丽", text(root(detail), R.id.tv_user));
        assertEquals("见习", text(root(detail), R.id.tv_head_state));
        assertEquals("张建国", text(root(detail), R.id.tv_name));
        assertEquals("执行", text(root(detail), R.id.tv_state));
        assertEquals("2024-03-12", text(root(detail), R.id.tv_firth));
        assertEquals("未晋级", text(root(detail), R.id.tv_level_up));
        assertEquals("298", text(root(detail), R.id.tv_sales));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_follow_log).getVisibility());
        detail.findViewById(R.id.iv_phone_tow).performClick();
        // The phone icon starts an activity with a tel: URI; Robolectric only records it, so
        // nothing is dialled.
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
        idle();

        detail.findViewById(R.id.tv_sale_data).performClick();
        SalesDataActivity sales = follow(detail, SalesDataActivity.class);
        assertEquals(1, rows(root(sales)));
        assertEquals("¥298.00", text(row(root(sales), 0), R.id.tv_money));
    }

    @Test
    public void activityRecordsFilterBySignIn() {
        // Partner 12 has 3 activity records, the first titled as checked.
        ActivityRecordActivity records = open(ActivityRecordActivity.class, new Intent().putExtra("partner_id", "12"));
        assertEquals(3, rows(root(records)));
        assertEquals("春季选品分享会", text(row(root(records), 0), R.id.tv_title));

        Toolbar toolbar = records.findViewById(R.id.toolbar);
        // The first toolbar menu item opens the filter picker. Wheel item 1 leaves only the one
        // not-signed-in record, and item 0 brings back all 3.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        pick(1);
        assertEquals(1, rows(root(records)));
        assertEquals("未签到", text(row(root(records), 0), R.id.tv_sign));
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        pick(0);
        assertEquals(3, rows(root(records)));
    }

    /** Turns the wheel of the picker on screen to the item and confirms. */
    private static void pick(int item) {
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(picker, NumberPicker.class, null)).setValue(item);
        // The confirm button is the first TextView whose text is 确定.
        find(picker, TextView.class, "确定").performClick();
        idle();
    }

    private static View find(View view, Class<?> type, String text) {
        // Depth-first, parent before children. A null text matches any view of the type; a
        // non-null text is compared through a TextView cast, so it suits only TextView types.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        // The instanceof check stops the loop for views that are not groups; the first match found
        // wins, and null means none in that subtree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
