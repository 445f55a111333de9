package cn.tellazo.www.tudigong_partner.widget.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the camera or the gallery for a photo; the activity gets the result in
 * onActivityResult with RequestCodes.TAKE_PHOTO or RequestCodes.PICK_PHOTO.
 */
public class CameraHandler {
    private static final String AUTHORITY = "cn.tellazo.www.tudigong_partner.provider.download";
    private final Activity activity;

    public CameraHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * The camera writes the photo to a new file in the app's pictures folder (handed over through
     * the FileProvider from Android 7); the file's Uri is kept in CamerImageBean.
     */
    public void takePhoto() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        CamerImageBean.getInstance().setPath(Uri.fromFile(photo));
        Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, AUTHORITY, photo) : Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, RequestCodes.TAKE_PHOTO);
    }

    /**
     * Lets the user pick an image from the gallery.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, RequestCodes.PICK_PHOTO);
    }
}
