/*
 * Builds an AlertDialog and shows it at once. Its window holds the given layout, centred and full
 * width on a transparent background, with the screen behind dimmed by half. Callers reach the
 * dialog through getDIALOG to find views, add listeners or dismiss it.
 */
package cn.tellazo.www.tudigong_partner.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog {

    private final AlertDialog DIALOG;
    private Context context;
    private Activity activity;


    public BaseDialog(Activity activity, @LayoutRes int layout) {
        this.context = activity;
        this.activity = activity;
        DIALOG = new AlertDialog.Builder(context).create();
        initDialog(layout);
    }

    public BaseDialog(Context context, @LayoutRes int layout) {
        this.context = context;
        DIALOG = new AlertDialog.Builder(context).create();
        initDialog(layout);
    }

    private void initDialog(@LayoutRes int layout) {
        // show comes before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier.
        DIALOG.show();
        Window window = DIALOG.getWindow();
        if (window != null) {
            window.setContentView(layout);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Plain assignment replaces the window's existing flags with dim-behind alone. A
            // dimAmount of 0.5 darkens the background to half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

        }
    }

    public AlertDialog getDIALOG() {
        return DIALOG;
    }


}
