// Stand-in for Matisse's com.zhihu.matisse.ui.MatisseActivity: runs the selection in the system picker (camera beside it) and returns uris and paths.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Started by SelectionCreator.forResult. It has no screen of its own: it opens the system's
 * picker and passes the picked media back to the caller.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /**
     * These extras carry the selection settings to this activity, whereas Matisse keeps them in
     * its shared SelectionSpec and reads no such extras.
     */
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_CAPTURE = "extra_capture";
    public static final String EXTRA_CAPTURE_PUBLIC = "extra_capture_public";
    public static final String EXTRA_CAPTURE_AUTHORITY = "extra_capture_authority";

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAPTURE_FILE = "capture_file";

    /**
     * Where the camera writes a photo taken instead of picking one; null without capture.
     */
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: its result still comes here.
            String path = savedInstanceState.getString(STATE_CAPTURE_FILE);
            captureFile = path != null ? new File(path) : null;
            return;
        }
        Intent intent = getIntent();
        ArrayList<String> mimeTypes = intent.getStringArrayListExtra(EXTRA_MIME_TYPES);
        boolean images = mimeTypes != null;
        for (int i = 0; mimeTypes != null && i < mimeTypes.size(); i++) {
            images &= mimeTypes.get(i).startsWith("image/");
        }
        // The system picker only takes multiple choice as on or off, not as a count, unlike
        // Matisse's grid, which stops the user at maxSelectable.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(images ? "image/*" : "*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1) > 1);
        if (mimeTypes != null) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        String authority = intent.getStringExtra(EXTRA_CAPTURE_AUTHORITY);
        if (intent.getBooleanExtra(EXTRA_CAPTURE, false) && authority != null) {
            File dir = intent.getBooleanExtra(EXTRA_CAPTURE_PUBLIC, false)
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                captureFile = new File(dir, "JPEG_" + name + ".jpg");
                Uri output = FileProvider.getUriForFile(this, authority, captureFile);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
                // The chooser cannot pass on this app's file permission, so each camera gets it here.
                for (ResolveInfo info : getPackageManager().queryIntentActivities(camera, PackageManager.MATCH_DEFAULT_ONLY)) {
                    grantUriPermission(info.activityInfo.packageName, output,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                pick = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString(STATE_CAPTURE_FILE, captureFile.getPath());
        }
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
        if (resultCode == RESULT_OK && picked.isEmpty() && captureFile != null && captureFile.length() > 0) {
            picked.add(Uri.fromFile(captureFile));
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : picked) {
            String path = pathOf(uri);
            // Uris with no readable file are dropped, and picks past max are cut off without
            // notice, while Matisse blocks any pick beyond the limit in its grid.
            if (path != null && uris.size() < max) {
                uris.add(uri);
                paths.add(path);
            }
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris)
                    .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
        }
        finish();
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
        File dir = new File(getCacheDir(), "matisse");
        // A returned path may therefore be a copy in the app's cache rather than the media file
        // itself, which Matisse's own paths never are.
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
