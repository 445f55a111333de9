/*
 * Covers rating a delivery run. The evaluate link on the logistics screen starts the rating screen
 * with the run's path_info_id. A save without stars is refused, and then stars, text and one photo
 * are supplied. The next save uploads the photo and posts the rating, which the logistics screen
 * then shows. A second test posts a rating directly through MainApi and checks that the rating
 * list shows it before the older one. tapStar turns a star number into a tap position on
 * GradeStarView.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.tellazo.www.tudigong_partner.OrdersAppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.widget.GradeStarView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogisticsEvaluateActivityTest extends OrdersAppTest {

    private LogisticsActivity logistics() {
        LogisticsActivity activity = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The formula places star n at (n-1)*36+14 dp from the left edge, converted to pixels by
     * density. For star 4 that is 3*36+14 = 122 dp. A down and an up at the same point, at y 10,
     * make the tap.
     */
    private static void tapStar(GradeStarView stars, int star) {
        float density = stars.getResources().getDisplayMetrics().density;
        float x = ((star - 1) * 36 + 14) * density;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void aRatingNeedsStarsAndGoesUpWithItsPhotoThenShowsOnTheRunScreen() throws Exception {
        LogisticsActivity logistics = logistics();
        logistics.findViewById(R.id.tv_evaluate).performClick();
        Intent intent = shadowOf(logistics).getNextStartedActivity();
        // Run 101 is the id whose rating row is looked up on the server later in the test.
        assertEquals("101", intent.getStringExtra("path_info_id"));
        LogisticsEvaluateActivity activity = Robolectric.buildActivity(LogisticsEvaluateActivity.class, intent).setup().get();

        activity.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        // The refused save must leave no rating row for run 101.
        assertNull(server.find("logistics_evaluates", "path_info_id", "101"));

        tapStar(activity.findViewById(R.id.sv_store_star), 4);
        ((EditText) activity.findViewById(R.id.et_content)).setText("司机很准时");
        // The counter shows the text length against 200, so the five-character text reads 5/200.
        assertEquals("5/200", ((TextView) activity.findViewById(R.id.tv_content_count)).getText().toString());
        // The result is discarded. The call is made only for its effect on the image list before
        // its first child is read.
        texts(activity.findViewById(R.id.rv_image));
        ((RecyclerView) activity.findViewById(R.id.rv_image)).getChildAt(0).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A 3000-byte temporary file is returned through the picker result as the selected
        // picture, and the image count then reads one of three.
        File photo = File.createTempFile("run", ".jpg");
        Files.write(photo.toPath(), new byte[3000]);
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(photo.getAbsolutePath()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_SELECTION, chosen));
        assertEquals("上传图片（1/3）", ((TextView) activity.findViewById(R.id.tv_image_count)).getText().toString());

        // The save does not finish within one idle. The loop therefore alternates idling with 25
        // ms sleeps, up to 400 rounds (about 10 s), until the rating row for run 101 appears.
        activity.findViewById(R.id.bt_save).performClick();
        JsonObject rating = null;
        for (int i = 0; i < 400 && rating == null; i++) {
            idle();
            Thread.sleep(25);
            rating = server.find("logistics_evaluates", "path_info_id", "101");
        }
        // A final idle lets the success dialog and the refresh of the logistics screen run after
        // the row is seen.
        idle();
        assertEquals(4, rating.get("grade").getAsInt());
        assertEquals("司机很准时", rating.get("content").getAsString());
        String key = rating.getAsJsonArray("img_src_list").get(0).getAsString();
        // The first uploaded key must name a stored file whose bytes equal the photo's, byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.file(key));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("评价成功"));

        // The logistics screen opened at the start now shows the rating panel containing the new
        // text.
        assertEquals(View.VISIBLE, logistics.findViewById(R.id.ll_evaluate).getVisibility());
        assertTrue(texts(logistics.findViewById(R.id.ll_evaluate)).contains("司机很准时"));
    }

    @Test
    public void ratingHistoryListsTheNewestRatingFirst() {
        Map<String, Object> rating = new HashMap<>();
        rating.put("path_info_id", "101");
        rating.put("grade", 5);
        rating.put("content", "态度很好");
        rating.put("img_src_list", new ArrayList<String>());
        // The rating is posted synchronously with toBlocking().first() before any screen opens, so
        // the list fetched afterwards already includes it.
        MainApi.getInstance().logisticsEvaluate(rating).map(new HttpResultFunc<String>()).toBlocking().first();

        LogisticsActivity logistics = logistics();
        logistics.findViewById(R.id.tv_see_more).performClick();
        LogisticsEvaluateListActivity activity = Robolectric.buildActivity(LogisticsEvaluateListActivity.class,
                shadowOf(logistics).getNextStartedActivity()).setup().get();
        idle();
        List<String> rows = texts(activity.findViewById(R.id.rv_evaluate));
        int newest = rows.indexOf("态度很好");
        // Expected order: the driver name of the current run, then the new rating's text, then the
        // older rating with the other driver's name and its text.
        assertTrue(rows.toString(), newest >= 0 && rows.indexOf("张师傅") < newest
                && newest < rows.indexOf("李师傅") && rows.contains("准时送达，菜很新鲜"));
    }
}
