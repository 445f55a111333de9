/*
 * Lets the tip text of the loading dialog change while it shows; its Builder runs the parent's
 * build() on a TipDialog instance.
 */
package cn.tellazo.www.tudigong_partner.widget.download;

import android.content.Context;

import cn.tellazo.www.tudigong_partner.widget.dialog.QMUITipDialog;

/**
 * The loading box of QMUITipDialog whose text can change while it shows (download progress).
 */
public class TipDialog extends QMUITipDialog {

    public TipDialog(Context context) {
        super(context);
    }

    /**
     * tipView is set only by Builder.build, so this works only on a dialog made by the Builder.
     */
    public void setContent(String content) {
        tipView.setText(content);
    }

    public static class Builder extends QMUITipDialog.Builder {
        private final Context context;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * The overrides only narrow the return type, so a chain keeps this Builder and ends in its
         * create().
         */
        @Override
        public Builder setIconType(int iconType) {
            super.setIconType(iconType);
            return this;
        }

        @Override
        public Builder setTipWord(String tipWord) {
            super.setTipWord(tipWord);
            return this;
        }

        @Override
        public TipDialog create() {
            TipDialog dialog = new TipDialog(context);
            build(dialog);
            return dialog;
        }
    }
}
