/*
 * Tests the share detail screen against the test server's share, comment, thumb, follow,
 * collection and partner rows. The screen is opened either directly with a share id, page index
 * and feed position, or by clicking a feed row and replaying the intent that row starts. Comments
 * and replies go through a PopupWindow box found as the application's latest popup. Like, follow
 * and collect are checked both on the server and on the originating feed row after the feed
 * resumes. Reward and share-sheet actions are checked through toasts, balances and the clipboard.
 */
package cn.tellazo.www.tudigong_partner.ui.find.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.ui.newest.NewShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareDetailActivityTest extends SharesAppTest {

    /** The detail as a feed row opens it: share id, feed page index 0 and the row's position. */
    private static ShareDetailActivity open(String shareId, int position) {
        // No feed exists when opened this way; pageIndex 0 and the position only describe where
        // the row would sit.
        Intent intent = new Intent().putExtra("shareID", shareId).putExtra("pageIndex", 0).putExtra("position", position);
        ShareDetailActivity activity = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView comments(ShareDetailActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static PopupWindow popup() {
        // The comment and reply boxes are popup windows, so the latest one shown by the
        // application is the box in use.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types into the open comment or reply box and sends it. */
    private static void send(String text) {
        // 600 ms of scheduled work runs before the latest popup is read and filled.
        idleFor(600);
        View box = popup().getContentView();
        ((EditText) box.findViewById(R.id.et_content)).setText(text);
        click(box.findViewById(R.id.tv_btn_send));
    }

    @Test
    public void detailShowsTheShareAndTakesCommentsButNotEmptyOnes() {
        ShareDetailActivity activity = open("1", 4);
        assertEquals("社区团购新品到货", text(activity.getWindow().getDecorView(), R.id.tv_article_title));
        assertEquals("王芳", text(activity.getWindow().getDecorView(), R.id.tv_user));
        assertEquals("13", text(activity.getWindow().getDecorView(), R.id.tv_see));
        View comment = row(comments(activity), 0);
        assertEquals("看起来很新鲜！", text(comment, R.id.tv_content));
        assertEquals("作者回复：欢迎来店里看看", text(comment, R.id.tv_reply));
        // This comment already carries an author reply, and its reply button is gone.
        assertEquals(View.GONE, comment.findViewById(R.id.tv_reply_btn).getVisibility());

        click(activity.findViewById(R.id.iv_edit));
        // A single space counts as empty: a toast appears and the server keeps its 2 comments.
        send(" ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.rows("share_comments").size());
        // An accepted comment is stored as the third row, shown at the top of the list, and the
        // popup is dismissed.
        send("写得真好");
        assertEquals(3, server.rows("share_comments").size());
        assertEquals("写得真好", text(row(comments(activity), 0), R.id.tv_content));
        assertFalse(popup().isShowing());
    }

    @Test
    public void theAuthorRepliesToAComment() {
        // Share 3's first comment is the one with id 2, as the server check below reads it.
        ShareDetailActivity activity = open("3", 2);
        click(row(comments(activity), 0).findViewById(R.id.tv_reply_btn));
        send("谢谢支持");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("谢谢支持", server.find("share_comments", "id", "2").get("reply_content").getAsString());
        assertEquals("作者回复：谢谢支持", text(row(comments(activity), 0), R.id.tv_reply));
    }

    @Test
    public void likeFollowAndCollectShowOnTheFeedRowItCameFrom() {
        // Opening through the feed gives the detail the real page index and position of feed row
        // 2, so the changes can be written back to that row.
        ActivityController<NewShareActivity> feed = Robolectric.buildActivity(NewShareActivity.class).setup();
        idle();
        RecyclerView list = feed.get().findViewById(R.id.recycler_view);
        click(row(list, 2).findViewById(R.id.ll_bg));
        ShareDetailActivity activity = Robolectric.buildActivity(ShareDetailActivity.class,
                shadowOf(feed.get()).getNextStartedActivity()).setup().get();
        idle();

        click(activity.findViewById(R.id.iv_star));
        click(activity.findViewById(R.id.tv_attention));
        click(activity.findViewById(R.id.iv_collect));
        // Share 4 and its author, partner 23, belong to feed row 2; partner 1 is the one acting.
        assertTrue(has("share_thumbs", "share_id", "4", "partner_id", "1"));
        assertTrue(has("share_follows", "partner_id", "1", "follow_partner_id", "23"));
        assertTrue(has("share_collections", "share_id", "4", "partner_id", "1"));
        assertEquals("收藏成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));

        // Pausing and resuming the feed makes row 2 show the like as selected with a count of 1,
        // and the author as followed.
        feed.pause().resume();
        View row = row(list, 2);
        assertTrue(row.findViewById(R.id.tv_star).isSelected());
        assertEquals("赞 1", text(row, R.id.tv_star));
        assertEquals("已关注", text(row, R.id.tv_attention));
    }

    @Test
    public void rewardMovesTheChosenAmountToTheAuthor() {
        ShareDetailActivity activity = open("1", 4);
        RecyclerView amounts = activity.findViewById(R.id.rv_money);
        // The amount at position 1 is chosen. After the reward, partner 1 holds 1283.50 on the
        // server and in UserManager's cached user info, and author 21 holds 25.00.
        click(amounts.findViewHolderForAdapterPosition(1).itemView);
        click(activity.findViewById(R.id.btn_reward));
        idle();

        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1283.50", server.find("partners", "partner_id", "1").get("money").getAsString());
        assertEquals("25.00", server.find("partners", "partner_id", "21").get("money").getAsString());
        assertEquals("1283.50", UserManager.getUserInfo().getMoney());
    }

    @Test
    public void theShareSheetForwardsToWeChatOrCopiesTheLink() {
        ShareDetailActivity activity = open("1", 4);
        click(activity.findViewById(R.id.iv_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.iv_weChat));
        // Robolectric has no WeChat client installed, so the screen shows the install toast and
        // dismisses the sheet.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        click(activity.findViewById(R.id.iv_share));
        // The link item is clicked on the dialog held from the first opening, so the screen shows
        // that same sheet instance again.
        click(sheet.findViewById(R.id.iv_link));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's base URL followed by share/ and the share id.
        assertEquals(server.baseUrl() + "share/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
