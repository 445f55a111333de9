/*
 * Checks that setting the initial password, the step a partner with a signed contract is sent to,
 * stores the password, marks the partner initialized and opens the main screen. The partner's
 * server row is edited before login and read back after the click, because the activity's requests
 * write to those same rows.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.ui.newest.MainNewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePasswordActivityTest extends AppTest {

    @Test
    public void initialPasswordIsSetAndTheMainScreenOpens() {
        JsonObject partner = server.find("partners", "phone", "13800000002");
        // The contract is marked signed before logging in, so the partner is in the state that
        // leads to the password step.
        partner.addProperty("is_contract", 1);
        loggedIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class)
                .putExtra(UpdatePasswordActivity.TYPE, 1); // as LoginActivity starts it
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_user_password)).setText("xiu2024");
        ((EditText) activity.findViewById(R.id.et_user_password_sure)).setText("xiu2024");
        activity.findViewById(R.id.btn_complete).performClick();
        // Idling lets the response of the request started by the click run on the main looper
        // before the toast and the started screen are checked.
        idle();

        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MainNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The same JsonObject taken from the server is read back, so these asserts see what the
        // request stored for the partner.
        assertEquals(1, partner.get("is_initialize").getAsInt());
        assertEquals("xiu2024", partner.get("password").getAsString());
    }
}
