/*
 * Centred dialog built from a supplied view or an inflated layout resource. It is as wide as a
 * settable fraction of the screen, three quarters by default, and as tall as the whole display.
 * Clicks on the listed view ids dismiss the dialog and are then reported, with the dialog, to the
 * registered listener.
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

public class CustomShareImageDialog extends Dialog implements View.OnClickListener{
    private int[] mListenedItem;
    private OnCenterItemClickListener listener;

    private Context mContext;
    private  int mResource;

    /**
     * The first argument is the divisor and the second the multiplier, so (5, 4) gives four fifths
     * of the width. Only values set before onCreate are used.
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

    private View mDialogView;

    public CustomShareImageDialog(Context context, int resource, int[] listenedItems) {
        super(context, R.style.NormalDialogStyle);
        this.mContext = context;
        this.mListenedItem = listenedItems;
        this.mResource=resource;
    }
    public CustomShareImageDialog(Context context, View view, int[] listenedItems) {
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

        lp.width = (display.getWidth() * mDialogWidth / mScreenWidth);
        // Height is the full display height, so on a 1080 by 1920 display with the default ratio
        // the window is 810 by 1920.
        lp.height=display.getHeight();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // Every listed id must be present in the content, because the lookup result is used
        // without a null check.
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
        void OnCenterItemClick(CustomShareImageDialog dialog, View view);
    }
}
