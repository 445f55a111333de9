/*
 * Walks the password-reset flow that starts at the login screen's forgot link. The partner
 * requests an SMS code for the phone, enters it to reach the new-password screen, and sets a
 * password; the result is checked by logging in through `AccountApi`. Each helper returns the
 * screen the next step needs, so the steps chain as `verified(codeSent(fromLogin()))`. The second
 * test checks each refusal along the way and that none of them changes the password.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetVerifyActivityTest extends AppTest {
    private static final String PHONE = "13800000001";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining after each click lets the request and its toast finish before the caller
        // asserts.
        idle();
    }

    /** Opened by the login screen's link. */
    private static ForgetVerifyActivity fromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        idle();
        // The intent the login screen started is replayed to build the next screen, so whatever it
        // carries reaches it.
        return Robolectric.buildActivity(ForgetVerifyActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static ForgetVerifyActivity codeSent(ForgetVerifyActivity verify) {
        type(verify, R.id.edt_mobile, PHONE);
        click(verify, R.id.btn_veritfy_code);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        return verify;
    }

    private String sentCode() {
        // Reads the code the server generated for the phone, standing in for the partner reading
        // the SMS.
        return server.find("sms_codes", "phone", PHONE).get("code").getAsString();
    }

    private ForgetSetPswActivity verified(ForgetVerifyActivity verify) {
        type(verify, R.id.edt_obtain_code, sentCode());
        click(verify, R.id.btn_next);
        return Robolectric.buildActivity(ForgetSetPswActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
    }

    private static String loginState(String password) {
        // `toBlocking().first()` waits for the login observable's single response and returns its
        // state.
        return AccountApi.getInstance().login(password, PHONE).toBlocking().first().state;
    }

    @Test
    public void smsCodeLetsThePartnerSetANewPassword() {
        ForgetSetPswActivity set = verified(codeSent(fromLogin()));
        type(set, R.id.edt_new_paw, "abc123");
        type(set, R.id.edt_confirm_paw, "abc123");
        click(set, R.id.btn_confirm);

        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // The new password logs in with "00001", while the old one now gets "20001".
        assertEquals("00001", loginState("abc123"));
        assertEquals("20001", loginState("123456"));
    }

    @Test
    public void malformedPhoneWrongCodeAndDifferentPasswordsAreRefused() {
        ForgetVerifyActivity verify = fromLogin();
        // A 7-digit number is refused on the phone, and the server never creates a code row.
        type(verify, R.id.edt_mobile, "1380000");
        click(verify, R.id.btn_veritfy_code);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("sms_codes").isEmpty());

        codeSent(verify);
        String code = sentCode();
        // Makes a wrong code by changing the sixth character: "0" becomes "1" and anything else
        // becomes "0", so it always differs; "482915" becomes "482910".
        type(verify, R.id.edt_obtain_code, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        click(verify, R.id.btn_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The wrong code opens no next screen.
        assertNull(shadowOf(verify).getNextStartedActivity());

        // The same screen then accepts the correct code.
        ForgetSetPswActivity set = verified(verify);
        type(set, R.id.edt_new_paw, "abc123");
        type(set, R.id.edt_confirm_paw, "abc124");
        click(set, R.id.btn_confirm);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // The mismatch changed nothing: the old password still logs in.
        assertEquals("00001", loginState("123456"));
    }
}
