/*
 * Drives the login screen through Robolectric. logIn fills the phone and password fields, clicks
 * the login button and runs pending work with idle(). Each test then checks what followed: the
 * token and push alias the app stored, which screen was started next, or which toast was shown.
 * The tests read and change the server rows inherited from AppTest, so a login's outcome depends
 * on the partner row for that phone.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.ui.newest.MainNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * The activity is built to its resumed state before the fields are set. The idle() after the
     * click lets the login request and its callbacks finish, so callers can inspect the outcome
     * without waiting.
     */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        idle();
        return activity;
    }

    @Test
    public void partnerLogsInAndReachesTheMainScreen() {
        LoginActivity activity = logIn("13800000001", "123456");

        // The token saved on the first partner row must equal the one UserManager holds, so the
        // app is shown to keep exactly the token the server issued.
        String token = server.rows("partners").get(0).get("loginToken").getAsString();
        assertEquals(token, UserManager.getUserInfo().getLoginToken());
        assertEquals("partner_13800000001", JPushInterface.getAlias());
        assertEquals(MainNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unfinishedOnboardingIsResumedAfterLogin() {
        // The second partner has not finished onboarding, so login goes to the information screen.
        // Once is_contract is set to 1 on that server row, the same login goes to the password
        // update screen with TYPE 1.
        Intent next = shadowOf(logIn("13800000002", "123456")).getNextStartedActivity();
        assertEquals(ImproveInformationActivity.class.getName(), next.getComponent().getClassName());

        server.find("partners", "phone", "13800000002").addProperty("is_contract", 1);
        next = shadowOf(logIn("13800000002", "123456")).getNextStartedActivity();
        assertEquals(UpdatePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(UpdatePasswordActivity.TYPE, 0));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() {
        LoginActivity activity = logIn("13800000001", "654321");

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.unLogined());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedOnTheScreen() {
        logIn("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = logIn("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Both empty fields are refused before anything reaches the server, so the first partner's
        // token stays the empty string.
        assertEquals("", server.rows("partners").get(0).get("loginToken").getAsString());
    }
}
