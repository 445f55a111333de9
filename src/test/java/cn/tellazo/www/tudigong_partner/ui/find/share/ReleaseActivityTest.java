/*
 * Publishes picture and video shares through ReleaseActivity, opened the way the feed opens it.
 * The feed's iv_release sheet is clicked and its started intent is replayed. Files come back
 * through a PictureSelectorActivity whose system-picker request is answered with a ClipData of
 * file URIs, and that result is then handed on to the publish screen. Success is judged on the
 * test server's "shares" rows, which number 5 before a test and 6 once one share is published. The
 * video test also removes what compression wrote under the device's camera folder.
 */
package cn.tellazo.www.tudigong_partner.ui.find.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;
import cn.tellazo.www.tudigong_partner.ui.newest.NewShareActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseActivityTest extends SharesAppTest {

    /** The publish screen as the feed's "+" sheet opens it: tv_image (type 1) or tv_video (type 2). */
    private static ReleaseActivity open(int choice) {
        // The feed is built only to produce the start intent. Replaying it means ReleaseActivity
        // gets exactly the extras the sheet item puts in, which is how type 1 or 2 is chosen.
        NewShareActivity feed = Robolectric.buildActivity(NewShareActivity.class).setup().get();
        click(feed.findViewById(R.id.iv_release));
        click(ShadowDialog.getLatestDialog().findViewById(choice));
        return Robolectric.buildActivity(ReleaseActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
    }

    private static void write(ReleaseActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
    }

    /** Picks the files in the system picker that the PictureSelector stand-in opens, and hands its answer back. */
    private static void pick(Activity activity, File... files) {
        // The request the publish screen started for a result; its intent launches the picker and
        // later routes the answer back to the screen.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        // At least one file is required: the first goes into newRawUri and the rest are added as
        // further items, keeping their order.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The picker itself waits on a system-picker request. Answering that with RESULT_OK and
        // the clip makes the picker set its own result, which the next line forwards with the
        // picker's code and intent.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private File file(String name, byte[] data) throws Exception {
        // Files land in the JVM temp directory under the given name, so a second run overwrites
        // the same file.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        Files.write(file.toPath(), data);
        return file;
    }

    private JsonObject newest() {
        // The share just published is taken to be the last row in the server's list.
        List<JsonObject> shares = server.rows("shares");
        return shares.get(shares.size() - 1);
    }

    @Test
    public void picturesAreUploadedAndTheNewShareHeadsTheFeed() throws Exception {
        ReleaseActivity activity = open(R.id.tv_image);
        write(activity, "今日推荐", "新鲜草莓到店，欢迎品尝。");
        View release = activity.findViewById(R.id.btn_release);
        // A title and content alone are not enough: the button stays disabled until a picture is
        // chosen.
        assertFalse(release.isEnabled());

        RecyclerView grid = activity.findViewById(R.id.rv_image);
        // Position 0 of the grid opens the picker. After two pictures the grid holds 3 items, the
        // two pictures plus one more tile.
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        File a = file("berry.png", server.file("share_1.png"));
        pick(activity, a, file("orange.png", server.file("share_2.png")));
        assertEquals("上传图片（2/9）", text(activity.getWindow().getDecorView(), R.id.tv_image_size));
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(release.isEnabled());

        click(release);
        // Uploading and publishing finish off the test thread, so the row count is polled until it
        // goes from the seeded 5 to 6.
        await(() -> server.rows("shares").size() == 6);
        JsonObject share = newest();
        assertEquals("今日推荐", share.get("title").getAsString());
        assertEquals("1", share.get("partner_id").getAsString());
        JsonArray images = share.getAsJsonArray("img_src_list");
        assertEquals(2, images.size());
        // The first stored name resolves to berry.png's bytes, so upload order follows pick order.
        assertArrayEquals(Files.readAllBytes(a.toPath()), server.file(images.get(0).getAsString()));
        assertEquals("发布成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));

        // A freshly built feed reads from the server and shows the new share at row 1.
        RecyclerView feed = Robolectric.buildActivity(NewShareActivity.class).setup().get().findViewById(R.id.recycler_view);
        idle();
        assertEquals("今日推荐", text(row(feed, 1), R.id.tv_title));
    }

    @Test
    public void aLongVideoIsCompressedUploadedAndPublished() throws Exception {
        // A fixed path on the host filesystem; the names listed before the test let the cleanup
        // delete only entries the screen created.
        File camera = new File("/storage/emulated/0/DCIM/Camera");
        List<String> before = camera.list() == null ? Arrays.asList() : Arrays.asList(camera.list());
        File video = file("walk.mp4", server.file("share_video_2.mp4"));
        // The shadow retriever reports an 8000 ms duration for this path, the duration the screen
        // reads for the picked video.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        try {
            ReleaseActivity activity = open(R.id.tv_video);
            click(activity.findViewById(R.id.ll_btn_video));
            pick(activity, video);
            assertEquals("发布视频（1/1）", text(activity.getWindow().getDecorView(), R.id.tv_video_size));
            write(activity, "散步路线", "小区里的新步道。");
            View release = activity.findViewById(R.id.btn_release);
            // The button turns on only once the video is processed, which happens asynchronously,
            // so it is polled rather than checked once.
            await(release::isEnabled);

            click(release);
            await(() -> server.rows("shares").size() == 6);
            JsonObject share = newest();
            assertEquals(2, share.get("type").getAsInt());
            assertTrue(share.get("video_url").getAsString().startsWith("VID_"));
            // The stored upload matches the source file byte for byte, and its name starts with
            // VID_.
            assertArrayEquals(Files.readAllBytes(video.toPath()), server.file(share.get("video_url").getAsString()));
        } finally {
            // The screen compresses into the device's camera folder by its fixed path: on the host
            // the test takes away what it made there (folders only while empty).
            for (String name : camera.list()) {
                // Entries present before the test are left alone.
                if (!before.contains(name)) {
                    new File(camera, name).delete();
                }
            }
            // Walks from the camera folder up to the root. File.delete fails on a non-empty
            // directory, so only folders left empty are removed.
            for (File dir = camera; dir.getParentFile() != null; dir = dir.getParentFile()) {
                dir.delete();
            }
        }
    }

    @Test
    public void noTextAndNoPictureIsNotPublished() {
        ReleaseActivity activity = open(R.id.tv_image);
        View release = activity.findViewById(R.id.btn_release);
        assertFalse(release.isEnabled());
        // Clicking the disabled button still produces the title prompt, and the server keeps its
        // seeded 5 shares.
        click(release);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.rows("shares").size());
    }
}
