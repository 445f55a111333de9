package cn.tellazo.www.tudigong_partner.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A horizontal 0–100 progress bar with a message, for downloads and video compression. It cannot
 * be cancelled while shown; the callers make it cancellable again after dismissing it.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setMax(100);
    }

    @Override
    public void show() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.show();
    }
}
