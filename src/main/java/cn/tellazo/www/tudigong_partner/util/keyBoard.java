/*
 * Hides the soft keyboard shown for a given EditText, using the application context's input method
 * service and that view's window token.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.tellazo.www.tudigong_partner.TellazoApplication;

public class keyBoard {
    //关闭键盘
    public static void closeKeybord(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) TellazoApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
