/*
 * Opens an APK with the system installer through an ACTION_VIEW intent of the package-archive
 * type.
 */
package cn.tellazo.www.tudigong_partner.widget.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens the system installer for a downloaded APK.
 */
public class InstallApk {
    /**
     * The app's FileProvider; from Android 7 the installer gets the file through it.
     */
    private static final String AUTHORITY = "cn.tellazo.www.tudigong_partner.provider.download";

    public static void startInstall(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The context may be an Application, which can start an activity only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
