/*
 * Checks the screen that shows a partner's QR image. open starts the screen with a type extra,
 * shown waits for Picasso to place the bitmap, and width decodes a stored server file so the
 * displayed image can be matched by width. One test shows both types and saves one to the gallery
 * through a content-resolver stream the test registers. The other test checks that a rejected
 * login token sends the partner back to login with the user data and push alias cleared.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class QRShowActivityTest extends AppTest {

    /** Started as the personal page starts it. */
    private static QRShowActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRShowActivity.class).putExtra("type", type);
        QRShowActivity activity = Robolectric.buildActivity(QRShowActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The picture shown, once Picasso has loaded it. */
    private static Bitmap shown(QRShowActivity activity) throws Exception {
        ImageView qr = activity.findViewById(R.id.iv_qr);
        // Runs up to 200 rounds of a 25 ms sleep plus 100 ms of looper time until a drawable is
        // set. If none arrives, the getBitmap() call on the null result throws.
        for (int i = 0; i < 200 && qr.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its results
        }
        return ((BitmapDrawable) qr.getDrawable()).getBitmap();
    }

    private int width(String key) {
        byte[] image = server.file(key);
        return BitmapFactory.decodeByteArray(image, 0, image.length).getWidth();
    }

    @Test
    public void bothCodesShowTheServedImagesAndOneIsSaved() throws Exception {
        loggedIn("13800000001");
        TellazoApplication.avatorUrl = server.baseUrl() + "files/"; // set by the main screen (common/index/domain)
        // Type 2 must show qr_manager_1.png and type 1 must show qr_training.png. Comparing widths
        // checks which decoded image is shown without requiring identical pixels.
        assertEquals(width("qr_manager_1.png"), shown(open(2)).getWidth());
        QRShowActivity activity = open(1);
        assertEquals(width("qr_training.png"), shown(activity).getWidth());

        // External storage is reported as mounted, so the save runs the path that writes to the
        // gallery.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(activity.getContentResolver()).registerOutputStream( // the uri of the gallery's next picture
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        activity.findViewById(R.id.btn_save).performClick();
        idle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The bytes written to the registered stream must decode to an image as wide as the
        // training code.
        assertEquals(width("qr_training.png"), BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()).getWidth());
    }

    @Test
    public void aTokenNoLongerAcceptedSendsThePartnerBackToLogin() {
        loggedIn("13800000001");
        // A second login for the same phone makes the server issue a new token, so the token the
        // app holds is no longer accepted.
        AccountApi.getInstance().login("123456", "13800000001").toBlocking().first(); // logged in again elsewhere
        QRShowActivity activity = open(1);

        // The rejection must show its toast, clear the user and the push alias, start
        // LoginActivity and finish this screen.
        assertEquals("用户验证过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.unLogined());
        assertEquals("", JPushInterface.getAlias());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
