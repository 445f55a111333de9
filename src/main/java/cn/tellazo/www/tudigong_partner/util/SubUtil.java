package cn.tellazo.www.tudigong_partner.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SubUtil {

    /**
     * A picker's month or day as a number: "03" gives 3.
     */
    public static int deleteZero(String number) {
        return Integer.parseInt(number.trim());
    }

    /**
     * Money with thousands separators and two decimals: 1234567.5 gives "1,234,567.50".
     */
    public static String formatTosepara(double money) {
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(money);
    }
}
