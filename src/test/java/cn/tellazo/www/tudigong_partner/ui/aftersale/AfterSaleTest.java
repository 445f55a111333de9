/*
 * Tests the after-sale screens as partner 1: the request list and cancelling a request, applying
 * with a photo and an amount, refusal of a missing amount, and the technical support contacts.
 * List rows are read through adapter positions shifted by one for the leading refresh row, and
 * each started screen is rebuilt from its intent, so one test can walk from the list to the form,
 * the result screen and back to the list. Photo picking is simulated by answering the picker's
 * request with a prepared file.
 */
package cn.tellazo.www.tudigong_partner.ui.aftersale;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.ui.AfterSaleAgreementActivity;
import cn.tellazo.www.tudigong_partner.widget.date_picker.DateUtils;
import cn.tellazo.www.tudigong_partner.widget.image.BigImageActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleTest extends AppTest {

    @Before
    public void logIn() {
        // Every test runs as the partner with this phone number, whose requests the list shows.
        loggedIn("13800000001");
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.xrecyclerview);
    }

    /** Data rows shown: the list's rows without the refresh and load-more rows. */
    private static int rows(Activity activity) {
        // For example, 5 adapter items mean 3 data rows.
        return list(activity).getAdapter().getItemCount() - 2;
    }

    private static View row(Activity activity, int i) {
        // Adapter position i + 1 skips the refresh row; scrolling first gets a holder bound, since
        // findViewHolderForAdapterPosition returns null for a position without a bound holder.
        list(activity).scrollToPosition(i + 1);
        idle();
        return list(activity).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen started last; idling first also lets ButterKnife take the next click. */
    private static Intent next(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks one photo (a copy of a stored image) as PictureSelector hands it back. */
    private File pickPhoto(AfterSaleActivity activity) throws Exception {
        // The copy is written into the cache directory so its bytes can later be compared with the
        // uploaded file.
        File photo = new File(activity.getCacheDir(), "banana.png");
        Files.write(photo.toPath(), server.file("after_sale_1.png"));
        // Granting the storage permission lets the add-picture click go straight to starting the
        // picker for a result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_add_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(photo.getPath()));
        // The result carries the selection under EXTRA_RESULT_SELECTION, the way PictureSelector
        // returns it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_SELECTION, picked));
        return photo;
    }

    @Test
    public void listShowsThePartnersRequestsAndCancellingOneRemovesIt() {
        AfterSaleListActivity activity = start(AfterSaleListActivity.class, null);

        assertEquals(3, rows(activity));
        assertEquals("西红柿有一半烂了", text(row(activity, 0), R.id.tv_remark));
        assertEquals("已驳回", text(row(activity, 1), R.id.tv_state));
        // The rejected request hides its cancel button.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("实际赔付：¥40.00", text(row(activity, 2), R.id.tv_reality_money));

        // Cancelling the first request deletes row after_id 4 on the server, and the list drops to
        // two rows.
        row(activity, 0).findViewById(R.id.tv_cancel).performClick();
        idle();
        assertNull(server.find("after_sales", "after_id", "4"));
        assertEquals(2, rows(activity));
        assertEquals("鸡蛋少了一箱", text(row(activity, 0), R.id.tv_remark));

        activity.findViewById(R.id.tv_agreement).performClick();
        assertEquals(AfterSaleAgreementActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void applyingUploadsThePhotoAndTheListShowsTheNewRequest() throws Exception {
        AfterSaleListActivity list = start(AfterSaleListActivity.class, null);
        list.findViewById(R.id.btn_apply).performClick();
        AfterSaleActivity activity = start(AfterSaleActivity.class, next(list));
        String date = text(activity.findViewById(R.id.rl_time), R.id.tv_time);
        // The form opens with the latest cycle date already chosen.
        assertEquals(DateUtils.getLastedCycleDate(), date);

        File photo = pickPhoto(activity);
        ((EditText) activity.findViewById(R.id.et_reason)).setText("整箱香蕉发黑");
        ((EditText) activity.findViewById(R.id.et_count)).setText("38.5");
        activity.findViewById(R.id.btn_commit).performClick();
        // The upload finishes off the main thread, so the test polls up to 200 × 50 ms, about 10
        // s, for the new request with id 5, idling the main looper each round so callbacks posted
        // there can run.
        for (int i = 0; i < 200 && server.find("after_sales", "after_id", "5") == null; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();

        JsonObject row = server.find("after_sales", "after_id", "5");
        assertEquals("1", row.get("partner_id").getAsString());
        // The typed "38.5" is stored as "38.50".
        assertEquals("38.50", row.get("anticipated_money").getAsString());
        // The server stores the date without leading zeros in month and day, so for example
        // "2026-11-08" becomes "2026-11-8".
        assertEquals(date.replace("-0", "-"), row.get("delivery_date").getAsString());
        // img_src_list holds the uploaded file's name, and that file's bytes must equal the picked
        // photo.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.file(row.get("img_src_list").getAsString()));
        // The list screen opened first also refreshes to four rows.
        assertEquals(4, rows(list));

        // After submitting, the form starts the result screen, whose list link opens a new list
        // with the new request first.
        ResultActivity result = start(ResultActivity.class, next(activity));
        result.findViewById(R.id.tv_aftersale_list).performClick();
        AfterSaleListActivity shown = start(AfterSaleListActivity.class, next(result));
        assertEquals("整箱香蕉发黑", text(row(shown, 0), R.id.tv_remark));
        assertEquals("期望赔付：¥38.50", text(row(shown, 0), R.id.tv_money));
    }

    @Test
    public void noAmountIsRefusedBeforeAnyUpload() throws Exception {
        AfterSaleActivity activity = start(AfterSaleActivity.class, null);
        pickPhoto(activity);
        ((EditText) activity.findViewById(R.id.et_reason)).setText("整箱香蕉发黑");
        // The file count is taken before the click, so the assert below proves no photo was
        // uploaded when the amount is missing.
        int files = server.rows("files").size();
        activity.findViewById(R.id.btn_commit).performClick();
        idle();

        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(files, server.rows("files").size());
        // The after_sales table keeps its four rows.
        assertEquals(4, server.rows("after_sales").size());
    }

    @Test
    public void techSupportListsConsultantsCallsOneAndEnlargesTheAvatar() {
        TellazoApplication.avatorUrl = server.baseUrl() + "files/"; // what the main screen loads
        TechSupportActivity activity = start(TechSupportActivity.class, null);
        // Granting CALL_PHONE lets the row click start a call intent.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        assertEquals(3, rows(activity));
        View row = row(activity, 1);
        assertEquals("陈丽", text(row, R.id.tv_name));
        assertEquals("冷链配送顾问", text(row, R.id.tv_job));

        row.performClick();
        idle();
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The second consultant's number is dialled directly with ACTION_CALL.
        assertEquals("tel:13900000012", call.getDataString());

        row.findViewById(R.id.cv_user).performClick();
        Intent big = next(activity);
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        // The enlarged image's URL joins avatorUrl and the consultant's stored file name.
        assertEquals(server.baseUrl() + "files/consultant_1.png", big.getStringExtra("Image"));
    }
}
