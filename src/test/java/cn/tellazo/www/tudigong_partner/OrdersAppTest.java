package cn.tellazo.www.tudigong_partner;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of the order and delivery jobs, as partner 13800000001 logged in at the stand-in.
 */
public abstract class OrdersAppTest extends AppTest {

    @Before
    public void logIn() {
        loggedIn("13800000001");
    }

    /** Moves every stored order to the last seconds, so the current month holds them all. */
    protected void ordersPaidNow() {
        long now = System.currentTimeMillis() / 1000;
        int i = 0;
        for (JsonObject row : server.rows("orders")) {
            row.addProperty("pay_time", now - i++);
        }
    }

    protected JsonObject order(String orderNum) {
        return server.find("orders", "order_num", orderNum);
    }

    /** Every text shown under the view, once the screen has drawn its next frame. */
    protected static List<String> texts(View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return shown(view);
    }

    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Presses "确定" on the latest alert. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
