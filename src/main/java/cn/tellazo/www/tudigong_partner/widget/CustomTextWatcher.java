package cn.tellazo.www.tudigong_partner.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a money amount well formed while it is typed: a leading "." becomes "0.", a second "."
 * and any third decimal are dropped, and a leading "0" before another digit is removed. For
 * example "012.345" ends as "12.34". Each fix edits the text, which calls this watcher again
 * until nothing is left to fix.
 */
public class CustomTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot == 0) {
            s.insert(0, "0");
            return;
        }
        if (dot > 0) {
            int second = text.indexOf('.', dot + 1);
            if (second > 0) {
                s.delete(second, second + 1);
                return;
            }
            if (text.length() - dot - 1 > 2) {
                s.delete(dot + 3, text.length());
                return;
            }
        }
        if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
        }
    }
}
