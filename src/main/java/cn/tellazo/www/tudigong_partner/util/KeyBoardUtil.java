/*
 * Adds showKeyboard, which makes the field focusable, focuses it and asks the input method to show
 * the keyboard for it.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard helpers: showKeyboard here, closeKeybord inherited from keyBoard.
 */
public class KeyBoardUtil extends keyBoard {

    public static void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is taken first, because showSoftInput works on the field that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
