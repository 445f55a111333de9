package cn.tellazo.www.tudigong_partner.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherUtil {
    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 6 to 16 letters and digits, with at least one of each.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");

    public static Matcher CheckPhone(String phone) {
        return PHONE.matcher(StringUtil.safeString(phone));
    }

    public static Matcher CheckPassword(String password) {
        return PASSWORD.matcher(StringUtil.safeString(password));
    }
}
