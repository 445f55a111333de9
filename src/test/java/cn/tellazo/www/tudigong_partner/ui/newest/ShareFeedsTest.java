/*
 * Checks the share feeds (latest, followed and keyword search) under Robolectric. It reads rows by
 * adapter position after idling, taps row controls, and asserts on the server's tables, the
 * recorded intents and, for the video row, the saved file. Positions count a refresh row at 0 and
 * a load-more row at the end, as the existing row comments lay out.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;
import cn.tellazo.www.tudigong_partner.ui.find.share.ShareDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyShareActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareFeedsTest extends SharesAppTest {

    /**
     * Idles first, so the list is read only after the feed's load has been delivered.
     */
    private static RecyclerView list(android.app.Activity activity) {
        idle();
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void latestFeedListsSharesNewestFirstAndItsRowsLikeFollowAndOpen() {
        NewShareActivity activity = Robolectric.buildActivity(NewShareActivity.class).setup().get();
        RecyclerView list = list(activity);
        // rows: refresh, shares 5 4 3 2 1, load more
        assertEquals(7, list.getAdapter().getItemCount());
        // Position 1 is share 5, the newest one.
        assertEquals("新人培训心得", text(row(list, 1), R.id.tv_title));
        // The follow button is hidden on share 3's row.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.tv_attention).getVisibility());

        // Position 2 is share 4, posted by partner 23.
        View row = row(list, 2);
        assertEquals("周婷", text(row, R.id.tv_name));
        row.findViewById(R.id.tv_attention).performClick();
        row.findViewById(R.id.tv_star).performClick();
        // Both taps are made before idling, and each must still store its own row: a follow of 23
        // and a thumb on share 4.
        idle();
        assertTrue(has("share_follows", "partner_id", "1", "follow_partner_id", "23"));
        assertTrue(has("share_thumbs", "share_id", "4", "partner_id", "1"));
        assertEquals("已关注", text(row(list, 2), R.id.tv_attention));
        assertEquals("赞 1", text(row(list, 2), R.id.tv_star));

        row(list, 2).findViewById(R.id.ll_bg).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("shareID"));
        // The position extra is the adapter position minus the refresh row: 2 - 1 = 1.
        assertEquals(1, detail.getIntExtra("position", -1));
        row(list, 2).findViewById(R.id.ll_user).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyShareActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("23", page.getStringExtra("follow_partner_id"));
    }

    @Test
    public void aVideoRowDownloadsTheVideoIntoTheCameraFolder() throws Exception {
        RecyclerView list = list(Robolectric.buildActivity(NewShareActivity.class).setup().get());
        // Position 4 is share 2, the feed's video share, so it shows the video frame and a
        // download button.
        View row = row(list, 4);
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_video).getVisibility());
        row.findViewById(R.id.iv_download).performClick();
        await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one file lands in DCIM/Camera; its name starts with tudigong_video_ and its
        // bytes equal the served video.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("tudigong_video_"));
        assertArrayEquals(server.file("share_video_2.mp4"), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void followedFeedShowsFollowedUsersAndOnlyTheirShares() {
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        RecyclerView list = list(activity);
        // Row 1 holds a nested horizontal list of the followed users.
        RecyclerView users = row(list, 1).findViewById(R.id.rv_user);
        assertEquals(2, users.getAdapter().getItemCount());
        assertEquals("陈磊", text(users.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        // rows: refresh, users, shares 5 2 1, load more
        assertEquals(6, list.getAdapter().getItemCount());

        // Unfollowing 王芳 from her row takes her and her shares off the screen.
        row(list, 2).findViewById(R.id.tv_attention).performClick();
        idle();
        idle();
        // Removing her two shares leaves refresh, users, one share and load more: 6 - 2 = 4 rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("配送路上的小技巧", text(row(list, 2), R.id.tv_title));
        // The nested user list drops from 2 to 1.
        assertEquals(1, users.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsSharesByKeywordAndShowsTheEmptyStateWithoutAMatch() {
        NewShareActivity feed = Robolectric.buildActivity(NewShareActivity.class).setup().get();
        feed.findViewById(R.id.iv_search).performClick();
        SearchShareActivity activity = Robolectric.buildActivity(SearchShareActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        EditText keyword = activity.findViewById(R.id.et_search);
        View empty = activity.findViewById(R.id.ll_empty_layout);

        keyword.setText("特价");
        click(activity.findViewById(R.id.btn_search));
        RecyclerView list = list(activity);
        // A single match gives refresh, one share and load more: 3 rows, with the empty layout
        // hidden.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("周末水果特价", text(row(list, 1), R.id.tv_title));
        assertEquals(View.GONE, empty.getVisibility());

        keyword.setText("没有这种分享");
        click(activity.findViewById(R.id.btn_search));
        idle();
        // With no match only the refresh and load-more rows remain, and the empty layout is shown.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
