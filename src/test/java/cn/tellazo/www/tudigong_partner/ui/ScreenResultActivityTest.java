/*
 * Drives the order manager's toolbar date menu to a picked month and checks the result screen it
 * opens. The intent captured from the manager is replayed into a new ScreenResultActivity, whose
 * header, sales and profit totals and list rows are then read back from the server's orders for
 * that month.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import cn.tellazo.www.tudigong_partner.OrdersAppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.ui.order_manager.OrderManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenResultActivityTest extends OrdersAppTest {

    @Test
    public void theDateMenuShowsTheOrdersOfThePickedMonth() {
        OrderManagerActivity manager = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        idle();
        Toolbar toolbar = manager.findViewById(R.id.toolbar);
        // The first toolbar menu item opens the date picker; pick then chooses the year, the month
        // and the third column's "全部" option.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        pick("2026", "11", "全部");

        Intent intent = shadowOf(manager).getNextStartedActivity();
        // The manager only records the intent; building the result screen from that intent is what
        // carries the chosen month over.
        assertEquals(ScreenResultActivity.class.getName(), intent.getComponent().getClassName());
        ScreenResultActivity activity = Robolectric.buildActivity(ScreenResultActivity.class, intent).setup().get();
        idle();
        assertEquals("2026年11月", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        // the refunded order is listed but not summed
        assertEquals("销售额(元)： 135.30", ((TextView) activity.findViewById(R.id.tv_sale)).getText().toString());
        // The expected 13.53 equals one tenth of the 135.30 sales sum.
        assertEquals("收益(元)： 13.53", ((TextView) activity.findViewById(R.id.tv_profit)).getText().toString());
        List<String> rows = texts(activity.findViewById(R.id.xrecyclerview));
        assertTrue(rows.toString(), rows.contains("赵小姐") && rows.contains("已退款"));
        assertFalse(rows.contains("孙先生"));
    }
}
