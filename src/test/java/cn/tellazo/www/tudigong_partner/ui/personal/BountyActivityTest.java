/*
 * Opens the bounty screen with the logged-in partner's share money as its money extra. It checks
 * the total shown at the top and the paging of the reward list. The list loads a first page of ten
 * rows and two more after scrolling to the end.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.WalletAppTest;
import cn.tellazo.www.tudigong_partner.ui.adapter.BountyAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BountyActivityTest extends WalletAppTest {

    @Test
    public void bountyShowsTheTotalAndPagesThroughTheRewards() {
        // Personal's 赏金 entry passes the partner's share money.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BountyActivity.class)
                .putExtra("money", UserManager.getUserInfo().getShare_money());
        // setup() takes the activity through create, start and resume. The idle() that follows
        // lets the first load arrive before anything is asserted.
        BountyActivity activity = Robolectric.buildActivity(BountyActivity.class, intent).setup().get();
        idle();

        assertEquals("86.00", ((TextView) activity.findViewById(R.id.tv_bounty)).getText().toString());
        // The adapter is private to the activity, so it is read by reflection to reach its item
        // count and its items.
        BountyAdapter rewards = ReflectionHelpers.getField(activity, "bountyAdapter");
        assertEquals(10, rewards.getItemCount());
        assertEquals("10.00", rewards.getItem(0).getMoney());
        assertTrue(texts(activity.xrecyclerview).contains("+10.00"));
        // The count grows from 10 to 12 only after this scroll. The second page therefore holds
        // the last two rewards, and the newest-last row at index 11 carries the time checked
        // below.
        activity.xrecyclerview.scrollBy(0, 100000);
        idle();
        assertEquals(12, rewards.getItemCount());
        assertEquals("2026-11-02 10:00:00", rewards.getItem(11).getCreate_time());
    }
}
