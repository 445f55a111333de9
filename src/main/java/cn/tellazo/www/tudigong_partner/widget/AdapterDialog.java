/*
 * Holds the strings until onCreate, then binds every caller-given id to one click handler; the
 * listener tells buttons apart by the view's id and receives a dialog that has already been
 * dismissed.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;

/**
 * A title, a message and two buttons (dialog_adapter). Each listened id dismisses the dialog
 * first, then is reported to the listener.
 */
public class AdapterDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final String title;
    private final String content;
    private final String okText;
    private final String cancelText;
    /**
     * Each id must exist in dialog_adapter, otherwise findViewById returns null and onCreate fails
     * when setting the click listener.
     */
    private final int[] listenedItems;
    private OnCenterItemClickListener listener;

    public AdapterDialog(Context context, String title, String content, String okText, String cancelText,
                         int... listenedItems) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.title = title;
        this.content = content;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts are final fields applied only here, so they are fixed when the dialog is
        // constructed.
        setContentView(R.layout.dialog_adapter);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ((TextView) findViewById(R.id.tv_ok)).setText(okText);
        ((TextView) findViewById(R.id.tv_cancel)).setText(cancelText);
        getWindow().setGravity(Gravity.CENTER);
        // The width is changed only for an Activity context, whose WindowManager gives the
        // display; otherwise the layout's own width stays.
        if (context instanceof Activity) {
            // Four fifths of the screen width, as UniversalDialog.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Example: a display 1080 pixels wide gives 1080 * 4 / 5 = 864 pixels; integer
            // division drops any remainder.
            lp.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
            getWindow().setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closing before the callback means the listener never has to dismiss the dialog itself.
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(AdapterDialog dialog, View view);
    }
}
