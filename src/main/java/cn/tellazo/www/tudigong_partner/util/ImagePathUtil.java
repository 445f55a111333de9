/*
 * Turns a Uri from a picker or the camera into a path that File APIs can open.
 * getImageAbsolutePath tries the cheap routes first: scheme-less or file Uris, the primary
 * external-storage document id, and a MediaStore _data lookup through getDataColumn. Only when
 * none of these yields an existing file does it fall back to copyToCache, which streams the
 * content into the app's cache directory.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePathUtil {

    /**
     * The file path behind a picked Uri: file Uris and bare paths as they are, media and document
     * Uris through their _data column; content that has no path of its own (a FileProvider Uri, a
     * cloud document) is copied into the cache and that copy's path returned. Null when unreadable.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A null scheme means the Uri was built from a bare path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form "type:rest", such as "primary:DCIM/a.jpg"; split[0] names
            // the volume or media table, and split[1] is the relative path or the row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                // "primary:DCIM/a.jpg" becomes the external storage root plus "/DCIM/a.jpg". This
                // path is returned without the existence check used below.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            path = null;
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // Any type other than video or audio is looked up in the images table.
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                path = getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        } else {
            path = getDataColumn(context, uri, null, null);
        }
        // A _data path that is missing on disk also falls back to copying the content.
        return path != null && new File(path).exists() ? path : copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no _data column.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = uri.getLastPathSegment();
        // Without an extension in the last segment, the name comes from the MIME type:
        // "image/jpeg" gives "pick_<millis>.jpg", and an unknown type gives no extension.
        if (name == null || !name.contains(".")) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            name = "pick_" + System.currentTimeMillis() + (extension == null ? "" : "." + extension);
        }
        // getName keeps only the last path segment, so the copy always lands directly in the cache
        // directory. A copy with the same name replaces an earlier one.
        File file = new File(context.getCacheDir(), new File(name).getName());
        // A null stream or a provider error lands in the catch, which deletes the partial copy and
        // returns null.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }
}
