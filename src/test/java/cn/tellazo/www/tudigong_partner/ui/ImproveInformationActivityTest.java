/*
 * Drives partner 2's information form against the test server. Entering a card number fills in the
 * bank name, and picking ID photos through the Matisse picker fills in the ID number. Submitting
 * uploads both photos, runs a four-item check, stores the card and opens the contract screen with
 * the flow and signer ids. `filledIn` builds a fully entered form that each test then alters, and
 * `submit` polls until the progress dialog closes or a screen starts. The refusal tests confirm
 * the partner's `flow_id` stays empty.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImproveInformationActivityTest extends AppTest {
    /**
     * A card number the form resolves to the bank name asserted in the first test.
     */
    private static final String CARD = "6222021202041234567";

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Opened after login (partner 2, not contracted); the card number and both ID photos entered. */
    private ImproveInformationActivity filledIn() throws Exception {
        // Partner 2 is not contracted, so logging in as partner 2 leads to this form.
        loggedIn("13800000002");
        ImproveInformationActivity activity = Robolectric.buildActivity(ImproveInformationActivity.class).setup().get();
        ((Thread) ReflectionHelpers.getField(activity, "thread")).join(); // BankName.json parsed
        idle();
        EditText card = activity.findViewById(R.id.et_apply_bank_id);
        // Focus moves onto the card field and then away, because leaving the field is what runs
        // the bank lookup in this flow.
        card.requestFocus();
        card.setText(CARD);
        activity.findViewById(R.id.et_bank_phone).requestFocus();
        idle();

        File photo = File.createTempFile("idcard", ".png");
        // The photo file holds the image bytes decoded from the server's `id_cards` row.
        Files.write(photo.toPath(), Base64.getDecoder().decode(server.rows("id_cards").get(0).get("base64").getAsString()));
        // Granting storage and camera up front makes a tap on a frame open the picker directly
        // instead of a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The front and back frames both receive the same photo.
        for (int frame : new int[]{R.id.fl_positive, R.id.fl_rebel}) {
            choose(activity, frame, photo);
        }
        return activity;
    }

    /** Taps the frame and picks the photo in the picker it opens. */
    private static void choose(ImproveInformationActivity activity, int frame, File photo) {
        activity.findViewById(frame).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The started intent is checked to be the picker before its result is faked.
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        // Returns the photo path under Matisse's selection-path key, as if the user had picked it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        idle();
    }

    /** Taps submit and waits for the uploads and the requests after them. */
    private static void submit(ImproveInformationActivity activity) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // not a double tap of an earlier test's click
        activity.findViewById(R.id.btn_confirm).performClick();
        // Waits up to 400 rounds of 25ms, about ten seconds. The uploads finish off the main
        // thread, so each round drains the looper and sleeps. The loop stops once the latest
        // dialog is gone or a screen has started.
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog().isShowing()
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void identityAndBankCardAreCheckedStoredAndTheContractOpens() throws Exception {
        ImproveInformationActivity activity = filledIn();
        // The bank name comes from the card lookup and the ID number from the photo.
        assertEquals("中国工商银行", text(activity, R.id.et_apply_bank));
        assertEquals("330105199001011234", text(activity, R.id.et_apply_id_card));

        submit(activity);

        JsonObject partner = server.find("partners", "phone", "13800000002");
        assertEquals(CARD, partner.get("bank_num").getAsString());
        // Both stored photo paths point to files the server actually received.
        assertNotNull(server.file(partner.get("idcard_src_front").getAsString()));
        assertNotNull(server.file(partner.get("idcard_src_back").getAsString()));
        Intent contract = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewAgreementActivity.class.getName(), contract.getComponent().getClassName());
        // The contract screen gets the same flow and signer ids the server stored for the partner.
        assertEquals(partner.get("flow_id").getAsString(), contract.getStringExtra("flow_id"));
        assertEquals(partner.get("signer_id").getAsString(), contract.getStringExtra("signer_id"));
        assertTrue(contract.getBooleanExtra("isState", false));
    }

    @Test
    public void anUnreadablePhotoFillsNothingAndAnotherHoldersNameIsRefused() throws Exception {
        ImproveInformationActivity activity = filledIn();
        EditText idCard = activity.findViewById(R.id.et_apply_id_card);
        idCard.setText("");
        // Clearing earlier toasts lets the check below see only what the new pick produced.
        ShadowToast.reset();
        File avatar = File.createTempFile("avatar", ".png");
        // An avatar image holds no ID card, so picking it leaves the number empty and shows no
        // toast.
        Files.write(avatar.toPath(), server.file("avatar_1.png"));
        choose(activity, R.id.fl_positive, avatar);
        assertEquals("", idCard.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        idCard.setText("330105199001011234");
        ((EditText) activity.findViewById(R.id.et_apply_user_name)).setText("王小明");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        activity.findViewById(R.id.btn_confirm).performClick();
        idle();
        // The mismatch is refused: no contract screen starts and no `flow_id` is stored.
        assertEquals("当前用户和身份证名字不一致，请确认后再输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", server.find("partners", "phone", "13800000002").get("flow_id").getAsString());
    }

    @Test
    public void failedFourItemCheckIsShownAndNothingIsStored() throws Exception {
        ImproveInformationActivity activity = filledIn();
        ((EditText) activity.findViewById(R.id.et_bank_phone)).setText("13900000000");

        submit(activity);

        // The failed check shows its toast, opens nothing and leaves `flow_id` empty.
        assertEquals("验证失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", server.find("partners", "phone", "13800000002").get("flow_id").getAsString());
    }
}
