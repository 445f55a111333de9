package cn.tellazo.www.tudigong_partner.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.tellazo.www.tudigong_partner.TellazoApplication;

public class FileUtil {
    /** The app's FileProvider (the manifest declares it; camera captures use it too). */
    private static final String AUTHORITY = "cn.tellazo.www.tudigong_partner.provider.download";
    private static final int MAX_SIDE = 800;

    /**
     * The image scaled down to at most 800 px a side and saved as a JPEG in the cache. The file
     * is always returned; it does not exist when the image could not be read.
     */
    public static File compressImageUriToFile(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap != null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        return file;
    }

    /**
     * A Uri without a scheme is a plain file path.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Opens an .xls or .xlsx file in a spreadsheet app; from Android 7 through the FileProvider.
     */
    public static Intent getExcelFileIntent(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(TellazoApplication.getContext(), AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, path.toLowerCase().endsWith(".xlsx")
                ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "application/vnd.ms-excel");
        return intent;
    }
}
