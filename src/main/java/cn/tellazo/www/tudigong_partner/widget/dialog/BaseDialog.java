/*
 * Wraps an AlertDialog that the constructor creates and shows at once. Its window content is
 * replaced by the given layout, centred, full width and dimmed behind. Callers reach the dialog
 * through getDIALOG to find views or dismiss it.
 */
package cn.tellazo.www.tudigong_partner.widget.dialog;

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


    public BaseDialog(Activity activity, @LayoutRes int layoutRes) {
        this.context = activity;
        this.activity = activity;
        DIALOG = new AlertDialog.Builder(context).create();
        initDialog(layoutRes);
    }

    public BaseDialog(Context context, @LayoutRes int layoutRes) {
        this.context = context;
        DIALOG = new AlertDialog.Builder(context).create();
        initDialog(layoutRes);
    }

    private void initDialog(@LayoutRes int layoutRes) {
        // show comes first so the AlertDialog has set up its window; setting the content
        // afterwards puts the given layout in place.
        DIALOG.show();
        final Window window = DIALOG.getWindow();
        if (window != null) {
            window.setContentView(layoutRes);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Plain assignment replaces every window flag with just FLAG_DIM_BEHIND, which
            // dimAmount 0.5 then uses to half-darken what lies behind.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
    }


    public AlertDialog getDIALOG() {
        return DIALOG;
    }
}
