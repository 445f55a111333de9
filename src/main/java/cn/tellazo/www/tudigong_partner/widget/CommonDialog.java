/*
 * Inflates dialog_common once in the Builder with both buttons hidden until a setter shows them;
 * the dialog exists from the start, but its view is attached only by create(). Button listeners
 * receive only the clicked View, so they close the dialog through getDialog().
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;

/**
 * A message with up to two buttons. A button's listener decides whether the dialog closes;
 * the builder's getDialog() gives the dialog to close.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private final CommonDialog dialog;
        private final View view;

        public Builder(Context context) {
            this.context = context;
            // Created here rather than in create(), so getDialog() and setmCancelable work on the
            // same instance beforehand.
            dialog = new CommonDialog(context);
            // Inflated without a parent, so the root's layout_ attributes are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            // A button no setter touches stays hidden, giving a one-button or button-less dialog.
            view.findViewById(R.id.tv_positive).setVisibility(View.GONE);
            view.findViewById(R.id.tv_negative).setVisibility(View.GONE);
        }

        public Builder setDes(String des) {
            ((TextView) view.findViewById(R.id.tv_des)).setText(des);
            return this;
        }

        public Builder setPositiveButton(String text, int color, View.OnClickListener listener) {
            return button(R.id.tv_positive, text, color, listener);
        }

        public Builder setNegativeButton(String text, int color, View.OnClickListener listener) {
            return button(R.id.tv_negative, text, color, listener);
        }

        /**
         * Calling the same setter twice replaces the text, color and listener of the same view.
         */
        private Builder button(int id, String text, int color, View.OnClickListener listener) {
            TextView button = view.findViewById(id);
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setTextColor(color);
            // Nothing here dismisses the dialog; the listener must call getDialog().dismiss() to
            // close it.
            button.setOnClickListener(listener);
            return this;
        }

        /**
         * false keeps the dialog open on back and on touches outside it.
         */
        public Builder setmCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return this;
        }

        public CommonDialog getDialog() {
            return dialog;
        }

        /**
         * The content is attached only here, so call create() before showing the dialog.
         */
        public CommonDialog create() {
            dialog.setContentView(view);
            return dialog;
        }
    }
}
