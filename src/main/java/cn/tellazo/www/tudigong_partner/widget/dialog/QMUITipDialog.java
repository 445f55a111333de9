/*
 * Builds a dialog the user cannot cancel. Its content is a vertical box made in code: an optional
 * spinner above a white tip text, on a translucent dark background. The Builder collects the icon
 * type and text; create() makes the dialog and build() fills it, keeping the text view in tipView
 * so a subclass can change the text while the dialog shows.
 */
package cn.tellazo.www.tudigong_partner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark box with a spinner and a tip text, shown while a request runs.
 */
public class QMUITipDialog extends Dialog {
    protected TextView tipView;

    public QMUITipDialog(Context context) {
        super(context);
        // Back and outside taps do nothing, so the code that shows the dialog has to dismiss it.
        setCancelable(false);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;
        private final Context context;
        private int iconType;
        private String tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(String tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            build(dialog);
            return dialog;
        }

        protected void build(QMUITipDialog dialog) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(0xCC000000);
            // 24 dp in pixels, cut to an int: at density 3.0 that is 72 px on each side.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            box.setPadding(padding, padding, padding, padding);
            // Any other icon type, including the default 0, gives a box with text only.
            if (iconType == ICON_TYPE_LOADING) {
                box.addView(new ProgressBar(context));
            }
            dialog.tipView = new TextView(context);
            dialog.tipView.setTextColor(Color.WHITE);
            dialog.tipView.setText(tipWord);
            box.addView(dialog.tipView);
            // Has to come before setContentView, because Android refuses a window feature once
            // content is set.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
