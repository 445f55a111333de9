/*
 * Shared compile-time constants: a page size, share-money and event keys, transaction-type codes,
 * four partner level labels, an HTML page template and two response codes. All are static final
 * primitives or Strings, so the compiler copies their values into every class that reads them, and
 * changing one means rebuilding those classes too.
 */
package cn.tellazo.www.tudigong_partner;

public class Constants {

    public static final int PAGE_NUM = 10;
    public static final String INCOME_SHARE_MONEY = "income_share_money";
    public static final String EXPEND_SHARE_MONEY = "expend_share_money";

    public static final String ENROLL = "enroll";
    public static final String SIGN_IN = "sign_in";

    //收益类型
    public static final String ENUM_TRANSACTION_FREIGHT = "freight";// freight//邮费，借客户额奖励金，平台补
    public static final String ENUM_TRANSACTION_REWARD = "reward";// reward//借客户贷奖励金
    public static final String ENUM_TRANSACTION_BONUS = "bonus";// bonus//营销分红
    public static final String ENUM_TRANSACTION_INVITE = "invite";// invite//邀请人奖励金
    public static final String ENUM_TRANSACTION_COMMUNITY = "community";// community //小区经营及补贴
    public static final String ENUM_TRANSACTION_AFTER = "after";// after//售后返点奖
    /**
     * Transaction codes are matched as exact lowercase strings, and this one is firth_reward as
     * written, so any code compared against it must use that same spelling.
     */
    public static final String ENUM_TRANSACTION_FIRST_REWARD = "firth_reward";//首次上量奖励金
    public static final String ENUM_TRANSACTION_WITHDRAW = "withdraw";//提现


    public static final String ENUM_PARTNER_LEVEL_1 = "见习";
    public static final String ENUM_PARTNER_LEVEL_2 = "执行";
    public static final String ENUM_PARTNER_LEVEL_3 = "资深";
    public static final String ENUM_PARTNER_LEVEL_4 = "钻石";


    /**
     * The template fixes the viewport at scale 1.0 with zooming off, pads the container by 8px and
     * caps images at the container width. The &&& inside the section is literal text in the
     * string, and nothing here substitutes it.
     */
    public static final String WEBVIEW_ = "<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            "<head>\n" +
            "    <meta charset=\"UTF-8\">\n" +
            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
            "    <style>\n" +
            "        .container{\n" +
            "            padding: 8px 8px;\n" +
            "        }\n" +
            "        img{\n" +
            "            max-width: 100%;\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "<section class=\"container\">\n" +
            "&&&</section>\n" +
            "</body>\n" +
            "</html>";

    /**
     * Codes are strings with leading zeros, so compare them with equals rather than as numbers:
     * "00001" parsed as an int would become 1.
     */
    public static final String ENUM_ERROR_CODE_SUCCESS = "00001";
    public static final String ENUM_ERROR_CODE_UNLOGIN = "30005";
}
