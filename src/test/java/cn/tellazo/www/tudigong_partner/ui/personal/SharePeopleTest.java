/*
 * Drives the share page screen in two modes, chosen by the type extra. Type 0 is the logged-in
 * partner's own page; type 1 with a follow_partner_id is another partner's page. In the page's
 * list, the head row sits at position 1 after the refresh row, and the shares follow it. Tests
 * click the head's follow and search controls and a share row's thumb and reward controls. They
 * then check both the row texts and the server tables. The followed-users and fans tests do the
 * same on their own list screens.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;
import cn.tellazo.www.tudigong_partner.ui.find.share.ShareDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.newest.SearchShareTowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A partner's share page (mine from the personal tab, another's from a feed row), the search in
 * it, and the lists of followed users and fans.
 */
public class SharePeopleTest extends SharesAppTest {

    /**
     * Builds the screen through create, start and resume, then idles so its first loads have
     * arrived before the caller reads views.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Another partner's page as a feed row opens it (MyShareActivity.startPageTow). */
    private static MyShareActivity page(String partnerId) {
        return open(MyShareActivity.class, new Intent().putExtra("type", 1).putExtra("follow_partner_id", partnerId)
                .putExtra("pageIndex", 0).putExtra("position", 1));
    }

    @Test
    public void mySharePageListsMySharesAndOpensThem() {
        MyShareActivity activity = open(MyShareActivity.class, new Intent().putExtra("type", 0).putExtra("follow_partner_id", ""));
        RecyclerView list = activity.findViewById(R.id.rv_view);
        View head = row(list, 1);
        assertEquals("张建国", text(head, R.id.tv_user));
        // On one's own page the follow button is hidden. Each share row also hides its author
        // block, ll_user, which is checked on row 2.
        assertEquals(View.GONE, head.findViewById(R.id.tv_attention).getVisibility());
        // rows: refresh, head, share 3, load more
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.ll_user).getVisibility());

        // ll_bg is the share row's clickable body. The detail is expected to receive the share id
        // as the string "3".
        click(row(list, 2).findViewById(R.id.ll_bg));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("shareID"));
        assertEquals("浏览 9", text(row(list, 2), R.id.tv_browse));

        click(row(list, 1).findViewById(R.id.iv_search));
        // The search screen is built from the intent the head's search icon started, so it is
        // scoped the way the page scopes it.
        SearchShareTowActivity search = open(SearchShareTowActivity.class, shadowOf(activity).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_search)).setText("欢迎");
        click(search.findViewById(R.id.tv_search));
        // rows: refresh, share 3, load more
        assertEquals(3, ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void anotherPartnersPageFollowsLikesAndRewards() {
        MyShareActivity activity = page("23");
        RecyclerView list = activity.findViewById(R.id.rv_view);
        View head = row(list, 1);
        assertEquals("周婷", text(head, R.id.tv_user));
        assertEquals("关注", text(head, R.id.tv_attention));
        // Following flips the button to 已关注 and writes a share_follows row from partner 1 to
        // partner 23.
        click(head.findViewById(R.id.tv_attention));
        assertEquals("已关注", text(head, R.id.tv_attention));
        assertTrue(has("share_follows", "partner_id", "1", "follow_partner_id", "23"));

        // Row 2 is this partner's first share, id 4. A thumb raises its shown count from 0 to 1
        // and stores a share_thumbs row.
        click(row(list, 2).findViewById(R.id.tv_star));
        assertEquals("赞 1", text(row(list, 2), R.id.tv_star));
        assertTrue(has("share_thumbs", "share_id", "4", "partner_id", "1"));

        click(row(list, 2).findViewById(R.id.tv_money));
        Dialog reward = ShadowDialog.getLatestDialog();
        RecyclerView amounts = reward.findViewById(R.id.rv_money);
        // Picks the amount at position 2 in the dialog's list; the asserts below show it is a
        // reward of 10. Confirming closes the dialog and shows the toast. It also moves the money:
        // partner 23 ends at 10.00 and partner 1 at 1278.50. A deal row is recorded on each side,
        // an expense for the payer and an income for the receiver.
        click(amounts.findViewHolderForAdapterPosition(2).itemView);
        click(reward.findViewById(R.id.tv_sure_pay));
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(reward.isShowing());
        assertEquals("赏 10.0元", text(row(list, 2), R.id.tv_money));
        assertEquals("1278.50", server.find("partners", "partner_id", "1").get("money").getAsString());
        assertEquals("10.00", server.find("partners", "partner_id", "23").get("money").getAsString());
        assertTrue(has("deals", "partner_id", "1", "type", "expend_share_money"));
        assertTrue(has("deals", "partner_id", "23", "type", "income_share_money"));
    }

    @Test
    public void searchInAPartnersPageShowsOnlyTheirMatchingShares() {
        MyShareActivity activity = page("21");
        // The search is started from partner 21's page, so its results stay within that partner's
        // shares.
        click(row(activity.findViewById(R.id.rv_view), 1).findViewById(R.id.iv_search));
        SearchShareTowActivity search = open(SearchShareTowActivity.class, shadowOf(activity).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_search)).setText("欢迎");
        click(search.findViewById(R.id.tv_search));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // rows: refresh, share 1, load more (share 3 holds the word too, but is not 王芳's)
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("社区团购新品到货", text(row(list, 1), R.id.tv_title));
    }

    @Test
    public void followedUsersListAndUnfollowTakesTheRowAway() {
        AttentionListActivity activity = open(AttentionListActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.xrecyclerview);
        // The count falls from 4 to 3 when one followed user is removed below.
        assertEquals(4, list.getAdapter().getItemCount());
        View row = row(list, 1);
        assertEquals("陈磊", text(row, R.id.tv_name));
        assertEquals("已关注", text(row, R.id.tv_attention));

        click(row(list, 2));
        // Clicking a whole row opens that user's share page with their id, here 21 for row 2.
        assertEquals("21", shadowOf(activity).getNextStartedActivity().getStringExtra("follow_partner_id"));
        // row still holds the first row's view, the followed partner 22. Unfollowing deletes the
        // share_follows row and takes the row out of the list, so the next user moves up to row 1.
        click(row.findViewById(R.id.tv_attention));
        assertFalse(has("share_follows", "partner_id", "1", "follow_partner_id", "22"));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("王芳", text(row(list, 1), R.id.tv_name));
    }

    @Test
    public void fansListFollowsAFanBack() {
        FanListActivity activity = open(FanListActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.xrecyclerview);
        // Row 2 is a fan already followed back. Row 1 is a fan not yet followed, labelled 回关.
        assertEquals("已关注", text(row(list, 2), R.id.tv_attention));
        View row = row(list, 1);
        assertEquals("周婷", text(row, R.id.tv_name));
        assertEquals("回关", text(row, R.id.tv_attention));

        // Following back writes share_follows from partner 1 to 23 and relabels the row 已关注.
        click(row.findViewById(R.id.tv_attention));
        assertTrue(has("share_follows", "partner_id", "1", "follow_partner_id", "23"));
        assertEquals("已关注", text(row(list, 1), R.id.tv_attention));
    }
}
