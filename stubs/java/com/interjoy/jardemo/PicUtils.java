// Stand-in for the interjoy jar's com.interjoy.jardemo.PicUtils: re-encodes a picture as JPEG.
package com.interjoy.jardemo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PicUtils {

    /**
     * Writes the image at {@code path} as a JPEG file in the temporary folder (the app's cache
     * on Android).
     *
     * @return the JPEG's path, or {@code path} itself if it is not a readable image
     */
    public static String ImgToJPG(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        try {
            File jpg = File.createTempFile("jpg_", ".jpg");
            try (OutputStream out = new FileOutputStream(jpg)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return jpg.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
