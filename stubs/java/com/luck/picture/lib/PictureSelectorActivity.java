// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelectorActivity: runs the selection in the system picker (camera beside it) and returns LocalMedia.
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Started by PictureSelectionModel.forResult. It has no screen of its own: it opens the system's
 * picker and passes the picked media back to the caller, compressing images on the way if asked.
 */
public class PictureSelectorActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_MIME_TYPE = "extra_mime_type";
    public static final String EXTRA_MAX_SELECT = "extra_max_select";
    public static final String EXTRA_MIN_SELECT = "extra_min_select";
    public static final String EXTRA_MULTIPLE = "extra_multiple";
    public static final String EXTRA_CAMERA = "extra_camera";
    public static final String EXTRA_COMPRESS = "extra_compress";
    public static final String EXTRA_MIN_COMPRESS_KB = "extra_min_compress_kb";
    public static final String EXTRA_SELECTED = "extra_selected";

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAPTURE_URI = "capture_uri";
    /**
     * Compressed images are halved until their longer side is below twice this.
     */
    private static final int COMPRESS_SIDE = 1280;

    /**
     * The media store entry the camera writes to; null without camera.
     */
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: its result still comes here.
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
            return;
        }
        boolean video = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(video ? "video/*" : "image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTIPLE, false)
                        && getIntent().getIntExtra(EXTRA_MAX_SELECT, 1) > 1);
        // Before Android 10 a new media store entry needs the storage permission.
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            captureUri = getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
        if (captureUri != null) {
            Intent camera = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // The chooser cannot pass on this app's write permission, so each camera gets it here.
            for (ResolveInfo info : getPackageManager().queryIntentActivities(camera, PackageManager.MATCH_DEFAULT_ONLY)) {
                grantUriPermission(info.activityInfo.packageName, captureUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            pick = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            }
            if (picked.isEmpty() && data.getData() != null) {
                picked.add(data.getData());
            }
        }
        if (captureUri != null) {
            if (resultCode == RESULT_OK && picked.isEmpty()) {
                picked.add(captureUri);
            } else {
                // Nothing was taken with the camera: its empty entry goes again.
                getContentResolver().delete(captureUri, null, null);
            }
        }

        Intent request = getIntent();
        boolean multiple = request.getBooleanExtra(EXTRA_MULTIPLE, false);
        int max = multiple ? request.getIntExtra(EXTRA_MAX_SELECT, 9) : 1;
        ArrayList<LocalMedia> selection = new ArrayList<>();
        List<String> selectedPaths = new ArrayList<>();
        List<LocalMedia> previous = request.getParcelableArrayListExtra(EXTRA_SELECTED);
        if (multiple && previous != null) {
            for (LocalMedia media : previous) {
                selection.add(media);
                selectedPaths.add(media.getPath());
            }
        }
        boolean compress = request.getBooleanExtra(EXTRA_COMPRESS, false)
                && request.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofImage();
        long minCompressBytes = request.getIntExtra(EXTRA_MIN_COMPRESS_KB, 100) * 1024L;
        int added = 0;
        for (Uri uri : picked) {
            String path = pathOf(uri);
            if (path == null || selectedPaths.contains(path) || selection.size() >= max) {
                continue;
            }
            LocalMedia media = new LocalMedia(path);
            if (compress && new File(path).length() > minCompressBytes) {
                media.setCompressPath(compressedCopy(path));
            }
            selection.add(media);
            selectedPaths.add(path);
            added++;
        }
        if (added == 0 || selection.size() < request.getIntExtra(EXTRA_MIN_SELECT, 1)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection));
        }
        finish();
    }

    /**
     * A smaller JPEG copy of the image at {@code path} in the cache, or null if it cannot be
     * decoded.
     */
    private String compressedCopy(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // PictureSelector compresses through the Luban library, but this stub halves the decode
        // size by powers of two and writes an 80-quality JPEG. For example, with a longest side of
        // 5000 px: 5000 / 2 = 2500 is at least 1280, so inSampleSize becomes 2; 5000 / 4 = 1250 is
        // below 1280, so the loop stops and the copy is about 2500 px on its longest side.
        while (side / (options.inSampleSize * 2) >= COMPRESS_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File dir = new File(getCacheDir(), "picture_compress");
        if (bitmap == null || !(dir.isDirectory() || dir.mkdirs())) {
            return null;
        }
        File copy = new File(dir, System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(copy)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return copy.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The file behind {@code uri}: its own path, the media store's path, or else a copy in the
     * cache. Null if it cannot be read.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // Providers without a _data column: copied below.
        }
        String type = getContentResolver().getType(uri);
        String extension = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
        File dir = new File(getCacheDir(), "picture_selector");
        File copy = new File(dir, System.nanoTime() + (extension != null ? "." + extension : ""));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null || !(dir.isDirectory() || dir.mkdirs())) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
