package cn.tellazo.www.tudigong_partner.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets a money amount through: digits with at most one point and two decimals.
 */
public class EditInputFilter implements InputFilter {
    private static final Pattern MONEY = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return MONEY.matcher(result).matches() ? null : "";
    }
}
