/*
 * Centred dialog whose content is a supplied view or a layout inflated from a resource, with its
 * width set to a fraction of the screen width, three quarters by default. Listed view ids get this
 * dialog as their click listener. A click first dismisses the dialog and then passes the dialog
 * and the view to the registered listener.
 */
package cn.tellazo.www.tudigong_partner.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.tellazo.www.tudigong_partner.R;

public class CustomDialog extends Dialog implements View.OnClickListener{
    private int[] mListenedItem;
    private OnCenterItemClickListener listener;

    private Context mContext;
    private  int mResource;

    /**
     * Sets the width ratio as mDialogWidth over mScreenWidth, so (5, 4) gives four fifths. It
     * takes effect only if called before onCreate, and a zero screen value makes onCreate divide
     * by zero.
     */
    public void setProportion(int mScreenWidth, int mDialogWidth) {
        this.mScreenWidth = mScreenWidth;
        this.mDialogWidth = mDialogWidth;
    }

    private  int mScreenWidth = 4;
    private  int mDialogWidth = 3;
    public View getDialogView() {
        return mDialogView;
    }

    /**
     * Holds the supplied view or the one inflated in onCreate. When a resource id was given,
     * getDialogView returns null until the dialog is first created.
     */
    private View mDialogView;

    public CustomDialog(Context context, int resource, int[] listenedItems) {
        super(context, R.style.NormalDialogStyle);
        this.mContext = context;
        this.mListenedItem = listenedItems;
        this.mResource=resource;
    }
    public CustomDialog(Context context, View view, int[] listenedItems) {
        super(context, R.style.NormalDialogStyle);
        this.mContext = context;
        this.mListenedItem = listenedItems;
        this.mDialogView=view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mDialogView!=null){
            setContentView(mDialogView);
        }else if(mResource!=0){
            mDialogView = LayoutInflater.from(mContext).inflate(mResource, null);
            setContentView(mDialogView);
        }
        getWindow().setGravity(Gravity.CENTER);
        // mContext must be an Activity for this cast to succeed.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Multiplying first keeps precision: with the default ratio, 1080 * 3 / 4 = 810 pixels.
        lp.width = (display.getWidth() * mDialogWidth / mScreenWidth);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        for (int id : mListenedItem) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CustomDialog dialog, View view);
    }
}
