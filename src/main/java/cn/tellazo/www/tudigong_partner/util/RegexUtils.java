package cn.tellazo.www.tudigong_partner.util;

public class RegexUtils {

    /**
     * The same mobile-number rule as MatcherUtil.CheckPhone.
     */
    public static boolean isMobile(String phone) {
        return MatcherUtil.CheckPhone(phone).matches();
    }
}
