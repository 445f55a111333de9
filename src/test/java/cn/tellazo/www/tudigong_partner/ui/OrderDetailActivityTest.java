/*
 * Takes one order from the order manager list into its detail screen, adds a remark through the
 * remark dialog and confirms receipt. After each step it checks the server's order row and the
 * views. The h1000dp qualifier gives a tall screen, so enough rows are laid out for rowOf to find
 * the wanted one. ordersPaidNow, order and confirm are inherited from OrdersAppTest.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.tellazo.www.tudigong_partner.OrdersAppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.ui.order_manager.OrderManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1000dp")
public class OrderDetailActivityTest extends OrdersAppTest {

    @Test
    public void aRowOpensItsOrderWhoseRemarkAndPickupReachTheStandInAndTheRow() {
        ordersPaidNow();
        OrderManagerActivity manager = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        idle();
        RecyclerView list = manager.findViewById(R.id.xrecyclerview);
        // The row is found by its customer name rather than its index. The started intent carries
        // that order's number and a position extra of 4.
        rowOf(list, "赵小姐").performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals("TDG202611260005", intent.getStringExtra("order_num"));
        assertEquals(4, intent.getIntExtra("position", -1));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        idle();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("TDG202611260005") && shown.contains("13700000505")
                && shown.contains("纯牛奶") && shown.contains("18.80元") && shown.contains("无"));
        TextView confirm = detail.findViewById(R.id.btn_confirm);
        assertEquals("确认收货", confirm.getText().toString());

        detail.findViewById(R.id.bt_remark).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // An empty remark is refused with a toast. The second click, with text entered, stores the
        // remark on the order row and shows it in the detail's remark field.
        assertEquals("备注不为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("放在收银台");
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("放在收银台", order("TDG202611260005").get("remark").getAsString());
        assertEquals("放在收银台", ((TextView) detail.findViewById(R.id.et_remark)).getText().toString());

        // The click is followed by the inherited confirm() step. After that, the server order's
        // type, the finishing detail and the manager's row all reflect the confirmed receipt.
        confirm.performClick();
        confirm();
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待评价", order("TDG202611260005").get("type").getAsString());
        assertTrue(detail.isFinishing());
        assertTrue(texts(rowOf(list, "赵小姐")).contains("待评价"));
    }

    /**
     * texts(list) is called first only for its effect on the list. Each laid-out child is then
     * searched for the text, and a missing row fails the test with every shown text in the
     * message.
     */
    private static View rowOf(RecyclerView list, String text) {
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }
}
