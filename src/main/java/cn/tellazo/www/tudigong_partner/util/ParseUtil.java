package cn.tellazo.www.tudigong_partner.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ParseUtil {

    /**
     * Money with exactly two decimals, rounded half up: 12.5 + 3.25 gives "15.75", 3 gives "3.00".
     */
    public static final DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    static {
        df.setRoundingMode(RoundingMode.HALF_UP);
    }
}
