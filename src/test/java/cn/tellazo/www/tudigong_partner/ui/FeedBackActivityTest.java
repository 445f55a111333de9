/*
 * Checks feedback submission for partner 1. Text is stored as a feedbacks row tagged with the
 * logged-in partner's id, and the screen closes. Whitespace-only text is refused with a toast and
 * no row is written. `send` logs in, opens the screen, types, taps submit and drains the looper.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedBackActivityTest extends AppTest {

    private FeedBackActivity send(String text) {
        loggedIn("13800000001");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_feedback)).setText(text);
        activity.findViewById(R.id.btn_submit).performClick();
        idle();
        return activity;
    }

    @Test
    public void feedbackIsStoredAtTheServer() {
        FeedBackActivity activity = send("希望周末也能自提");

        assertEquals("感谢您的反馈.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The feedbacks table starts empty, so row 0 is the one just sent.
        JsonObject row = server.rows("feedbacks").get(0);
        // The partner id comes from the login, not from anything typed.
        assertEquals("1", row.get("partner_id").getAsString());
        assertEquals("希望周末也能自提", row.get("content").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Two spaces count as blank, so the text is trimmed before the check.
        FeedBackActivity activity = send("  ");

        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.rows("feedbacks").isEmpty());
    }
}
