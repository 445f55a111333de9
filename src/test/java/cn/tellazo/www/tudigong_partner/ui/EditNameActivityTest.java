/*
 * Checks the nickname editor for partner 1. A non-blank name is saved at the test server and in
 * the locally stored user, and the screen closes. A blank name is refused with a toast and changes
 * nothing. `rename` logs in, confirms the field is prefilled, types the name, taps save and drains
 * the looper.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditNameActivityTest extends AppTest {

    private EditNameActivity rename(String name) {
        loggedIn("13800000001");
        EditNameActivity activity = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.et_name);
        // The prefill shows the screen read the current nickname before the edit.
        assertEquals("建国小店", field.getText().toString());
        field.setText(name);
        activity.findViewById(R.id.btn_save).performClick();
        idle();
        return activity;
    }

    private String nicknameAtServer() {
        return server.find("partners", "partner_id", "1").get("nickname").getAsString();
    }

    @Test
    public void nicknameIsSavedAtTheServerAndInTheStoredUser() {
        EditNameActivity activity = rename("建国便利店");

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("建国便利店", nicknameAtServer());
        // The stored user is updated too, so other screens reading it see the new name.
        assertEquals("建国便利店", UserManager.getUserInfo().getNickname());
    }

    @Test
    public void emptyNicknameIsRefused() {
        // A lone space counts as empty, so the input is trimmed before the check.
        EditNameActivity activity = rename(" ");

        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The refused save sent nothing: the server still has the old name.
        assertEquals("建国小店", nicknameAtServer());
    }
}
