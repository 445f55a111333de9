/*
 * Starts the profit detail screen through its static starter with a bean of period figures. It
 * checks the header sums, the order list's paging and refresh, and the wallet button. It also
 * checks the second tab's downline list, grouped by partner level. start() builds a plain activity
 * as the caller and lets the starter launch from it. It then builds the detail from the intent
 * that was started, so the extras are exactly what the starter puts in. page() finds a shown
 * fragment by its class in the fragment manager.
 */
package cn.tellazo.www.tudigong_partner.ui.profit_detail;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.WalletAppTest;
import cn.tellazo.www.tudigong_partner.pojo.ThisProfitBean;
import cn.tellazo.www.tudigong_partner.ui.MyWalletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfitDetailActivityTest extends WalletAppTest {

    /** Started as Home's income entry starts it, with the period's figures. */
    private ProfitDetailActivity start() {
        // A plain Activity is enough as the caller, since only the intent it starts is used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ThisProfitBean bean = new ThisProfitBean();
        bean.partner_income = "12.50";
        bean.income = "3.25";
        bean.sales = "120.00";
        ProfitDetailActivity.startActivity(home, bean);
        ProfitDetailActivity activity = Robolectric.buildActivity(ProfitDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    private static <T extends Fragment> T page(ProfitDetailActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Throws rather than returning null, so a missing tab fails with the fragment class's
        // name.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void ordersOfThePeriodPageThroughTheStandInsRows() {
        // 12 orders of the partner, so a page of 10 leaves 2 for the next one; the added ones are the oldest.
        List<JsonObject> orders = new ArrayList<>();
        // Collects partner 1's orders already on the server; the first of them is the template for
        // the copies below.
        for (JsonObject row : server.rows("orders")) {
            if (row.get("partner_id").getAsString().equals("1")) {
                orders.add(row);
            }
        }
        // Each copy gets the order number OLD plus its index and a pay_time of 1000000 minus that
        // index, so later copies are older. With two existing orders, for example, the copies run
        // from OLD2 to OLD11. OLD11 has the smallest pay_time, 999989, and the test expects it
        // last, at index 11.
        for (int i = orders.size(); i < 12; i++) {
            JsonObject copy = orders.get(0).deepCopy();
            copy.addProperty("order_num", "OLD" + i);
            copy.addProperty("pay_time", 1000000 - i);
            server.rows("orders").add(copy);
        }

        ProfitDetailActivity activity = start();
        // 15.75 is partner_income 12.50 plus income 3.25 from the bean. The two fields below show
        // those parts as they were passed; sales is not shown in any checked field.
        assertEquals("15.75", ((TextView) activity.findViewById(R.id.tv_this_profit)).getText().toString());
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.tv_chain_sale)).getText().toString());
        assertEquals("3.25", ((TextView) activity.findViewById(R.id.tv_this_sale)).getText().toString());

        ThisProfitFragment list = page(activity, ThisProfitFragment.class);
        assertEquals(10, list.thisProfitAdapter.getItemCount());
        // Scrolling well past the end loads the second page, 10 + 2 = 12 rows.
        list.recyclerView.scrollBy(0, 100000);
        idle();
        assertEquals(12, list.thisProfitAdapter.getItemCount());
        assertEquals("OLD11", list.thisProfitAdapter.getItem(11).order_num);
        // Refresh reloads from the first page and drops back to 10 rows, so the extra page is
        // discarded rather than kept.
        list.recyclerView.refresh();
        idle();
        assertEquals(10, list.thisProfitAdapter.getItemCount());

        activity.findViewById(R.id.btn_my_wallet).performClick();
        idle();
        assertEquals(MyWalletActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chainTabGroupsDownlinePartnersByLevel() {
        ProfitDetailActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        ChainProfitFragment chain = page(activity, ChainProfitFragment.class);

        // Five downline partners in all. Position 2 still belongs to the 一级合伙人 group, and position
        // 3 opens the 二级合伙人 group, as isFirstViewInGroup confirms.
        assertEquals(5, chain.chainProfitAdapter.getItemCount());
        assertEquals("陈小店", chain.chainProfitAdapter.getItem(0).name);
        assertEquals("周记果蔬", chain.chainProfitAdapter.getItem(3).name);
        assertEquals("一级合伙人", chain.getGroupInfo(2).getTitle());
        assertEquals("二级合伙人", chain.getGroupInfo(3).getTitle());
        assertTrue(chain.getGroupInfo(3).isFirstViewInGroup());
        // texts() collects the strings the list shows; one partner's amount must appear with the ¥
        // sign and two decimals.
        assertTrue(texts(chain.xRecyclerView).contains("¥45.20"));
    }
}
