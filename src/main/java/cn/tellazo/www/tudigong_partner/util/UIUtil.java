package cn.tellazo.www.tudigong_partner.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.tellazo.www.tudigong_partner.Constants;
import cn.tellazo.www.tudigong_partner.TellazoApplication;

public class UIUtil {

    /**
     * The text of an HTML fragment: tags removed, "&nbsp;" as a space, surrounding blanks trimmed.
     */
    public static String StripHT(String html) {
        return StringUtil.safeString(html).replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    /**
     * The system page of this app's details, where notifications can be switched on.
     */
    public static Intent getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", TellazoApplication.getContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The whole content of the scroll view, including the part scrolled out of sight, on white.
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        View content = scrollView.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG under Pictures/tudigong, has the media scanner add it to the
     * gallery and returns its path; null when it cannot be written.
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tudigong");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /**
     * An amount without the currency sign, two decimals as ParseUtil.df gives them.
     */
    public static String priceHandleNoSymbol(double price) {
        return ParseUtil.df.format(price);
    }

    /**
     * The page template of Constants.WEBVIEW_ with the body in place of "&&&".
     */
    public static String spliceHTML(String body) {
        return Constants.WEBVIEW_.replace("&&&", StringUtil.safeString(body));
    }
}
