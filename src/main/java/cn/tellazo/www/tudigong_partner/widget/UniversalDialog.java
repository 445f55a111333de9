/*
 * Centred dialog whose content is a supplied view or a layout resource, sized to four fifths of
 * the screen width. onCreate makes this dialog the click listener of each listed view id, and
 * onClick forwards every click to the registered OnCenterItemClickListener. The type given at
 * construction decides whether a click also closes the dialog.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.tellazo.www.tudigong_partner.R;

public class UniversalDialog extends Dialog implements View.OnClickListener {
    private int[] listenedItem;
    private OnCenterItemClickListener listener;
    private Context context;
    private int layoutResID;
    private View mView;
    /**
     * With 0 every watched click dismisses the dialog, while any other value leaves it open for
     * the listener to handle. Only the first constructor sets it.
     */
    private int type=0;

    public UniversalDialog(int type,Context context, View view, int[] listenedItem) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.mView=view;
        this.listenedItem = listenedItem;
        this.type=type;
    }

    public UniversalDialog(Context context, int layoutResID, int[] listenedItem) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
    }

    public UniversalDialog(Context context, View view, int[] listenedItem) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.mView=view;
        this.listenedItem = listenedItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // A supplied view wins over the resource id, which is used only when no view was given.
        if(mView!=null) {
            setContentView(mView);
        }else{
            setContentView(layoutResID);
        }
        // context must be an Activity, or this cast throws ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math: a 1080-pixel-wide display gives 1080 * 4 / 5 = 864 pixels.
        lp.width = (display.getWidth() * 4 / 5);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // Each id must exist in the content, because the looked-up view is used without a null
        // check.
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        if(type==0) {
            dismiss();
        }
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }


    public interface OnCenterItemClickListener {
        void OnCenterItemClick(UniversalDialog dialog, View view);
    }
}
