/*
 * Checks that the app's push receiver routes a tapped JPush notification to a screen chosen by the
 * "type" field of its extras JSON. After-sale notices are split by `is_success`. `open` broadcasts
 * the notification-opened action as the JPush SDK would, drains the looper, and reports the class
 * of the activity the application started.
 */
package cn.tellazo.www.tudigong_partner.base.push;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.ui.BillRecordActivity;
import cn.tellazo.www.tudigong_partner.ui.aftersale.AfterSaleListActivity;
import cn.tellazo.www.tudigong_partner.ui.newest.MainNewActivity;
import cn.tellazo.www.tudigong_partner.ui.order_manager.OrderManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class JpushReceiverTest extends AppTest {

    /** A tapped notification as JPush broadcasts it; the screen it opened, or null. */
    private static String open(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's package name, as the SDK sets it, so the broadcast matches
        // this app's receiver filter.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extras);
        app.sendBroadcast(opened);
        idle();
        // `getNextStartedActivity` also consumes the intent, so each `open` call sees only the
        // screen its own broadcast started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tappedNotificationOpensTheScreenOfItsType() {
        assertEquals(OrderManagerActivity.class.getName(), open("{\"type\":\"order\"}"));
        assertEquals(BillRecordActivity.class.getName(), open("{\"type\":\"withdraw\"}"));
        // Same type "after": `is_success` 1 goes to the bill records, 0 to the after-sale list.
        assertEquals(BillRecordActivity.class.getName(), open("{\"type\":\"after\",\"is_success\":1}"));
        assertEquals(AfterSaleListActivity.class.getName(), open("{\"type\":\"after\",\"is_success\":0}"));
        assertEquals(MainNewActivity.class.getName(), open("{\"type\":\"notice\"}"));
        // Extras that are not JSON start nothing instead of failing the receiver.
        assertNull(open("not json"));
    }
}
