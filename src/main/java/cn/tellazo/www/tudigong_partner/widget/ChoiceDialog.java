/*
 * Shows a centred dialog with three choices: take a photo, pick from the album, or cancel. Each
 * tap is forwarded to an optional listener set through setOnEventClickListener. Back presses and
 * outside touches are disabled, and nothing here dismisses the dialog, so closing it is left to
 * the caller.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import cn.tellazo.www.tudigong_partner.R;

public class ChoiceDialog extends DialogFragment implements View.OnClickListener {

    private Dialog choiceDialog;

    /**
     * May stay null; each onClick branch checks for null, so taps before a listener is set are
     * silently ignored.
     */
    private OnEventClickListener onEventClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before the listeners are wired, since this same object is the click handler for
        // all three option views.
        choiceDialog = new Dialog(getActivity(), R.style.dialog);
        View contentView = View.inflate(getActivity(), R.layout.dialog_head_choice, null);


        choiceDialog.setContentView(contentView);
        choiceDialog.setCancelable(false);
        choiceDialog.setCanceledOnTouchOutside(false);

        //设置Window 位置
        Window window = choiceDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        //事件监听
        contentView.findViewById(R.id.tv_photograph).setOnClickListener(this);
        contentView.findViewById(R.id.tv_album).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return choiceDialog;
    }

    @Override
    public void onClick(View v) {
        // Views other than the three registered ids fall through without effect.
        switch (v.getId()) {
            case R.id.tv_photograph:
                if (onEventClickListener != null) {
                    onEventClickListener.onPhotograph();
                }
                break;
            case R.id.tv_album:
                if (onEventClickListener != null) {
                    onEventClickListener.onOpenPhoto();
                }
                break;
            case R.id.tv_cancel:
                if (onEventClickListener != null) {
                    onEventClickListener.onCancel();
                }
                break;
        }
    }

    public void setOnEventClickListener(OnEventClickListener onEventClickListener) {
        this.onEventClickListener = onEventClickListener;
    }

    /**
     * Exactly one method runs per tap, matching the view that was clicked.
     */
    public interface OnEventClickListener {
        void onPhotograph();

        void onOpenPhoto();

        void onCancel();
    }


}
