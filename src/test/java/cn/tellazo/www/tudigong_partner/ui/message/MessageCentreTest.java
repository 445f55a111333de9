/*
 * Tests the message centre as partner 13800000001, logged in before each test. It covers list
 * paging, unread marks, opening a message, deleting one and searching. It also checks that another
 * partner's message cannot be opened. The list's adapter puts a refresh row before the data and a
 * load-more row after it, so the row helpers subtract 2 from the item count and shift indexes by
 * 1. State is checked on the screens and on the test server's "messages" rows.
 */
package cn.tellazo.www.tudigong_partner.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MessageCentreTest extends AppTest {

    @Before
    public void logIn() {
        loggedIn("13800000001");
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    /** Data rows shown: the list's rows without the refresh and load-more rows. */
    private static int rows(Activity activity) {
        // For example, 22 adapter items mean 20 messages shown; an empty result gives 0.
        return list(activity).getAdapter().getItemCount() - 2;
    }

    /** The view of data row i (row 0 of the list is the refresh indicator). */
    private static View row(Activity activity, int i) {
        // idle lets layout finish first, since a view holder is found only for a position already
        // laid out.
        idle();
        return list(activity).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static String title(Activity activity, int i) {
        return ((TextView) row(activity, i).findViewById(R.id.tv_title)).getText().toString();
    }

    private MessageActivity open() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void listShowsNewestFirstUnreadMarkedAndPagesOn() {
        MessageActivity activity = open();

        // The first page shows 20 messages. Scrolling far past the end loads the next page,
        // bringing the total to 22.
        assertEquals(20, rows(activity));
        assertEquals("课堂提醒：直播即将开始", title(activity, 0));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.v_unread).getVisibility());
        // Row 0 is unread and row 4 is already read, which shows as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(activity, 4).findViewById(R.id.v_unread).getVisibility());
        list(activity).scrollBy(0, 100000);
        idle();
        assertEquals(22, rows(activity));
    }

    @Test
    public void openingAMessageShowsItAndMarksItRead() {
        MessageActivity activity = open();
        // The click clears the row's unread mark at once and starts the detail for message 22.
        // Only the detail marks it read on the server, after which a freshly opened list also
        // shows it read.
        row(activity, 0).findViewById(R.id.content).performClick();

        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.v_unread).getVisibility());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("22", intent.getStringExtra("message_id"));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        idle();
        assertEquals("2024-03-22 17:00", ((TextView) detail.findViewById(R.id.tv_message_time)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.webView).getVisibility());
        assertEquals(1, server.find("messages", "message_id", "22").get("is_read").getAsInt());
        assertEquals(View.INVISIBLE, row(open(), 0).findViewById(R.id.v_unread).getVisibility());
    }

    @Test
    public void deletingARowRemovesTheMessage() {
        MessageActivity activity = open();
        // The server row goes away, 19 remain, and the next message moves up to row 0.
        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        idle();

        assertNull(server.find("messages", "message_id", "22"));
        assertEquals(19, rows(activity));
        assertEquals("新品上架通知", title(activity, 0));
    }

    @Test
    public void deletingAMessageAlreadyGoneKeepsTheRowAndSaysSo() {
        MessageActivity activity = open();
        // The server row is removed behind the screen's back. The delete then gets the not-found
        // toast, and the list keeps all 20 rows.
        server.rows("messages").remove(server.find("messages", "message_id", "22"));
        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        idle();

        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(20, rows(activity));
    }

    @Test
    public void searchShowsMatchesAndTheEmptyStateWithoutAny() {
        MessageSearchActivity activity = Robolectric.buildActivity(MessageSearchActivity.class).setup().get();
        EditText keyword = activity.findViewById(R.id.et_search);
        View empty = activity.findViewById(R.id.ll_empty_layout);
        // The search screen uses the same rv_list id with the same two extra rows, so the helpers
        // work here too. An empty keyword toasts and lists nothing.
        activity.findViewById(R.id.iv_search).performClick();
        idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity));

        keyword.setText("提现");
        activity.findViewById(R.id.iv_search).performClick();
        idle();
        assertEquals(3, rows(activity));
        assertEquals("提现到账通知", title(activity, 0));
        assertEquals(View.GONE, empty.getVisibility());

        keyword.setText("没有这条");
        activity.findViewById(R.id.iv_search).performClick();
        idle();
        assertEquals(0, rows(activity));
        // A keyword with no match empties the list and shows the empty layout again.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void anotherPartnersMessageCannotBeOpened() {
        // Message 23 is another partner's. The detail gets the not-found toast, keeps its webView
        // invisible, and leaves is_read at 0 on the server.
        Intent intent = new Intent().putExtra("message_id", "23");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        idle();

        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.webView).getVisibility());
        assertEquals(0, server.find("messages", "message_id", "23").get("is_read").getAsInt());
    }
}
