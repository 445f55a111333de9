/*
 * Checks the order manager and its search screen against the server's orders table. Every test
 * first calls ordersPaidNow, then opens the screen with a sale total and a level in its extras.
 * Tests select orders, pick them up through a confirm dialog, and then check each order's stored
 * type, the rows shown, the toasts and the chart data. The search test shows that a pickup made
 * from the results reloads the same keyword search.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.tellazo.www.tudigong_partner.OrdersAppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderManagerActivityTest extends OrdersAppTest {

    private OrderManagerActivity open() {
        // Has to run before the activity is built, so the orders it prepares are in place for the
        // first load.
        ordersPaidNow();
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class,
                new Intent().putExtra("sale", "243.80").putExtra("curLevel", "青铜")).setup().get();
        idle();
        return activity;
    }

    private static String text(OrderManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void monthOrdersAreSummedListedChartedAndPickedUpTogether() {
        OrderManagerActivity activity = open();
        assertEquals("销售额(元)： 243.80", text(activity, R.id.tv_sale));
        assertEquals("收益(元)： 24.38", text(activity, R.id.tv_profit));
        List<String> rows = texts(activity.findViewById(R.id.xrecyclerview));
        // The row texts are passed as the failure message, so a failed match shows what was
        // listed.
        assertTrue(rows.toString(), rows.contains("王阿姨") && rows.contains("待提货") && rows.contains("收益：¥3.65"));

        activity.findViewById(R.id.tv_choose_all).performClick();
        activity.findViewById(R.id.tv_pick_goods).performClick();
        confirm();
        assertEquals("提货成功", ShadowToast.getTextOfLatestToast());
        // Choose-all pickup moves these three orders from awaiting pickup to awaiting review.
        for (String orderNum : new String[]{"TDG202611050001", "TDG202611260005", "TDG202612030007"}) {
            assertEquals("待评价", order(orderNum).get("type").getAsString());
        }
        // The order awaiting refund keeps its type, so a choose-all pickup leaves it out.
        assertEquals("待退款", order("TDG202612100008").get("type").getAsString());
        assertFalse(texts(activity.findViewById(R.id.xrecyclerview)).contains("待提货"));

        activity.findViewById(R.id.ll_tubiao).performClick();
        idle();
        // The toggle label now reads "this month's list", because the chart is the view on screen.
        assertEquals("本月列表", text(activity, R.id.tv_tubiao));
        TextView title = activity.chartFragment.getView().findViewById(R.id.tv_sale);
        // Characters 5 and 6 of the current-month string give the month number used in the title.
        assertEquals(TimeUtil.getCurMonth().substring(5, 7) + "月销售额情况", title.getText().toString());
        List<PointValue> points = ((LineChartView) activity.findViewById(R.id.cv_line)).getLineChartData().getLines().get(0).getValues();
        // The last of the four points carries the month's sale total, 243.80; after the switch it
        // carries the profit, 24.38.
        assertEquals(4, points.size());
        assertEquals(243.80f, points.get(3).getY(), 0.001);
        activity.findViewById(R.id.ll_change).performClick();
        assertEquals(TimeUtil.getCurMonth().substring(5, 7) + "月销售收益", title.getText().toString());
        points = ((LineChartView) activity.findViewById(R.id.cv_line)).getLineChartData().getLines().get(0).getValues();
        assertEquals(24.38f, points.get(3).getY(), 0.001);
        // seven categories sold this month; the refunded fish is left out
        assertEquals(7, ((PieChartView) activity.findViewById(R.id.cv_pie)).getPieChartData().getValues().size());
    }

    @Test
    public void pickupNeedsAChosenOrder() {
        OrderManagerActivity activity = open();
        activity.findViewById(R.id.tv_pick_goods).performClick();
        // With nothing selected the pickup only shows a toast, and no order changes type.
        assertEquals("至少选择一个订单提货", ShadowToast.getTextOfLatestToast());
        assertEquals("待提货", order("TDG202611050001").get("type").getAsString());
    }

    @Test
    public void searchFindsOrdersByKeywordAndShowsEmptyWithoutMatch() {
        OrderManagerActivity activity = open();
        activity.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OrderManagerSearchActivity search = Robolectric.buildActivity(OrderManagerSearchActivity.class, intent).setup().get();
        idle();
        EditText keyword = search.findViewById(R.id.et_search);

        search.findViewById(R.id.tv_search).performClick();
        idle();
        // A blank keyword is refused with a toast before any search runs.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        keyword.setText("脐橙");
        search.findViewById(R.id.tv_search).performClick();
        idle();
        List<String> rows = texts(search.findViewById(R.id.xrecyclerview));
        assertTrue(rows.toString(), rows.contains("王先生"));
        // The orange keyword matches one customer's order and not another's, so results are
        // filtered and not the full list.
        assertFalse(rows.toString(), rows.contains("王阿姨"));

        // a pickup from the results reloads the same search
        keyword.setText("牛奶");
        search.findViewById(R.id.tv_search).performClick();
        idle();
        search.findViewById(R.id.tv_choose_all).performClick();
        search.findViewById(R.id.tv_pick_goods).performClick();
        confirm();
        assertEquals("提货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待评价", order("TDG202611260005").get("type").getAsString());
        rows = texts(search.findViewById(R.id.xrecyclerview));
        // After the pickup the list still shows only orders matching the milk keyword.
        assertTrue(rows.toString(), rows.contains("赵小姐"));
        assertFalse(rows.toString(), rows.contains("王阿姨"));

        keyword.setText("榴莲");
        search.findViewById(R.id.tv_search).performClick();
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_empty_data).getVisibility());
        // A keyword with no match shows the empty layout and its no-orders text.
        assertTrue(texts(search.findViewById(R.id.fl_order)).contains("暂无订单"));
    }
}
