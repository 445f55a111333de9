// Stand-in for the partner app's servers: the wallet endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.reply;
import static stubs.server.StubServer.str;
import static stubs.server.StubServer.nextId;

/**
 * Tables: deals (a partner's balance statement: type, pay_type income/expend, money, create_time
 * "yyyy-MM-dd HH:mm:ss", order_num, reason), withdrawals (type wait/yes/no), chain_profits (what
 * each downline partner, level 1 or 2, brought its upline this period) and share_rewards (rewards
 * a partner, to_partner_id, received for its shares). The balance is the partner's money; the withdrawal card is
 * kept on the partner (bank_name, bank_num, bank_phone, name, idcard), as onboarding keeps it.
 */
final class WalletRoutes {
    private static final String FAILED = "20001";
    private static final BigDecimal MIN_WITHDRAWAL = new BigDecimal("100");
    private static final int REWARDS_PAGE = 10;

    private WalletRoutes() {
    }

    static void register(StubServer server) {
        server.authed("partner/home/junior", r -> chain(server, r));
        server.authed("partner/user/getBank", r -> ok(bank(r.partner)));
        server.authed("partner/user/setBank", WalletRoutes::setBank);
        server.authed("partner/Withdraw/apply", r -> apply(server, r));
        server.authed("partner/deal/withdraw_lists", r -> withdrawals(server, r));
        server.authed("partner/deal/get_list", r -> deals(server, r));
        server.authed("partner/deal/get_info", r -> deal(server, r));
        server.authed("partner/Sales/income", r -> income(server, r));
        server.authed("partner/user_center/reward_money", r -> rewards(server, r));
    }

    private static String param(StubServer.Request r, String name) {
        return r.param(name) == null ? "" : r.param(name).trim();
    }

    private static int intParam(StubServer.Request r, String name, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(param(r, name)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The partner's rows of a table (matched on field), newest create_time first. */
    private static List<JsonObject> mine(StubServer server, String table, String field, JsonObject partner) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.rows(table)) {
            if (str(partner, "partner_id").equals(str(row, field))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
        return rows;
    }

    /** {list: [the given fields of rows page by page]}, page counted from 1. */
    private static JsonObject page(List<JsonObject> rows, int page, int size, String... fields) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            JsonObject item = new JsonObject();
            for (String field : fields) {
                item.addProperty(field, str(rows.get(i), field));
            }
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    // ---------------------------------------------------------------- profit, card, withdrawal

    /** Downline partners by level: list.junior (level 1), list.junior_junior (level 2). */
    private static StubServer.Reply chain(StubServer server, StubServer.Request r) {
        JsonArray junior = new JsonArray();
        JsonArray juniorJunior = new JsonArray();
        for (JsonObject row : server.rows("chain_profits")) {
            if (str(r.partner, "partner_id").equals(str(row, "upline_id"))) {
                JsonObject other = new JsonObject();
                for (String field : new String[]{"partner_id", "name", "headimg", "money"}) {
                    other.addProperty(field, str(row, field));
                }
                ("1".equals(str(row, "level")) ? junior : juniorJunior).add(other);
            }
        }
        JsonObject list = new JsonObject();
        list.add("junior", junior);
        list.add("junior_junior", juniorJunior);
        JsonObject result = new JsonObject();
        result.add("list", list);
        return ok(result);
    }

    private static JsonObject bank(JsonObject partner) {
        JsonObject bank = new JsonObject();
        bank.addProperty("bank_name", str(partner, "bank_name"));
        bank.addProperty("bank_num", str(partner, "bank_num"));
        bank.addProperty("name", str(partner, "name"));
        bank.addProperty("phone", str(partner, "bank_phone"));
        bank.addProperty("idcard", str(partner, "idcard"));
        return bank;
    }

    /** Keeps the withdrawal card: a card number of 16 to 19 digits and a mobile number. */
    private static StubServer.Reply setBank(StubServer.Request r) {
        for (String field : new String[]{"bank_name", "bank_num", "name", "phone", "idcard"}) {
            if (param(r, field).isEmpty()) {
                return reply(FAILED, "请填写完整信息", null);
            }
        }
        if (!param(r, "bank_num").matches("\\d{16,19}")) {
            return reply(FAILED, "银行卡号格式不正确", null);
        }
        if (!param(r, "phone").matches("1[3-9]\\d{9}")) {
            return reply(FAILED, "手机号格式不正确", null);
        }
        r.partner.addProperty("bank_name", param(r, "bank_name"));
        r.partner.addProperty("bank_num", param(r, "bank_num"));
        r.partner.addProperty("name", param(r, "name"));
        r.partner.addProperty("bank_phone", param(r, "phone"));
        r.partner.addProperty("idcard", param(r, "idcard"));
        return ok(bank(r.partner));
    }

    /** Takes the amount off the balance: a withdrawal under review and an expend line. */
    private static StubServer.Reply apply(StubServer server, StubServer.Request r) {
        BigDecimal money = amount(param(r, "money"));
        if (money == null || money.compareTo(MIN_WITHDRAWAL) < 0) {
            return reply(FAILED, "提现金额不能低于100元", null);
        }
        BigDecimal balance = amount(str(r.partner, "money"));
        if (balance == null || money.compareTo(balance) > 0) {
            return reply(FAILED, "余额不足", null);
        }
        String time = now();
        String partnerId = str(r.partner, "partner_id");
        r.partner.addProperty("money", money(balance.subtract(money)));
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("withdraw_id", String.valueOf(nextId(server, "withdrawals", "withdraw_id")));
        withdrawal.addProperty("partner_id", partnerId);
        withdrawal.addProperty("money", money(money));
        withdrawal.addProperty("type", "wait");
        withdrawal.addProperty("create_time", time);
        withdrawal.addProperty("reason", "");
        server.rows("withdrawals").add(withdrawal);
        deal(server, partnerId, "withdraw", "expend", money(money)).addProperty("create_time", time);
        return ok(withdrawal);
    }

    /** Writes a line of the partner's balance statement, dated now. */
    static JsonObject deal(StubServer server, String partnerId, String type, String payType, String money) {
        JsonObject deal = new JsonObject();
        deal.addProperty("deal_id", String.valueOf(nextId(server, "deals", "deal_id")));
        deal.addProperty("partner_id", partnerId);
        deal.addProperty("type", type);
        deal.addProperty("pay_type", payType);
        deal.addProperty("money", money);
        deal.addProperty("create_time", now());
        deal.addProperty("order_num", "");
        deal.addProperty("reason", "");
        server.rows("deals").add(deal);
        return deal;
    }

    /** The partner's withdrawals of a state (all when type is empty), num a page. */
    private static StubServer.Reply withdrawals(StubServer server, StubServer.Request r) {
        List<JsonObject> rows = mine(server, "withdrawals", "partner_id", r.partner);
        if (!param(r, "type").isEmpty()) {
            rows.removeIf(row -> !param(r, "type").equals(str(row, "type")));
        }
        return ok(page(rows, intParam(r, "page", 1), intParam(r, "num", 30),
                "withdraw_id", "money", "type", "create_time", "reason"));
    }

    // ---------------------------------------------------------------- balance statement

    /** The partner's statement lines of a type (all when none is sent), num a page. */
    private static StubServer.Reply deals(StubServer server, StubServer.Request r) {
        List<JsonObject> rows = mine(server, "deals", "partner_id", r.partner);
        if (!param(r, "type").isEmpty()) {
            rows.removeIf(row -> !param(r, "type").equals(str(row, "type")));
        }
        return ok(page(rows, intParam(r, "page", 1), intParam(r, "num", 30),
                "create_time", "deal_id", "money", "pay_type", "type"));
    }

    private static StubServer.Reply deal(StubServer server, StubServer.Request r) {
        JsonObject row = server.find("deals", "deal_id", param(r, "deal_id"));
        if (row == null || !str(r.partner, "partner_id").equals(str(row, "partner_id"))) {
            return reply(FAILED, "账单不存在", null);
        }
        return ok(row);
    }

    /**
     * Income of a month ("yyyy-M"): the month's community and bonus lines summed, then the same
     * per weekly cycle of the month (Monday to the Sunday cut-off, cut at the month's ends).
     */
    private static StubServer.Reply income(StubServer server, StubServer.Request r) {
        String[] date = param(r, "date").split("-");
        if (date.length != 2) {
            return reply(FAILED, "日期格式不正确", null);
        }
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String first = format.format(day.getTime());
        int month = day.get(Calendar.MONTH);
        List<JsonObject> lines = mine(server, "deals", "partner_id", r.partner);
        JsonArray range = new JsonArray();
        String start = first;
        while (day.get(Calendar.MONTH) == month) {
            boolean last = day.get(Calendar.DAY_OF_MONTH) == day.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || last) {
                String end = format.format(day.getTime());
                range.add(sums(lines, start, end, end));
                day.add(Calendar.DAY_OF_MONTH, 1);
                start = format.format(day.getTime());
            } else {
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        day.add(Calendar.DAY_OF_MONTH, -1);
        JsonObject income = new JsonObject();
        income.add("month", sums(lines, first, format.format(day.getTime()),
                Integer.parseInt(date[0]) + "年" + (month + 1) + "月"));
        income.add("range", range);
        JsonObject result = new JsonObject();
        result.add("income", income);
        return ok(result);
    }

    /** Community, bonus and their total over the lines dated from..to (days included). */
    private static JsonObject sums(List<JsonObject> lines, String from, String to, String label) {
        BigDecimal community = BigDecimal.ZERO;
        BigDecimal bonus = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            String day = str(line, "create_time").length() < 10 ? "" : str(line, "create_time").substring(0, 10);
            BigDecimal money = amount(str(line, "money"));
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0 || money == null || "expend".equals(str(line, "pay_type"))) {
                continue;
            }
            if ("community".equals(str(line, "type"))) {
                community = community.add(money);
            } else if ("bonus".equals(str(line, "type"))) {
                bonus = bonus.add(money);
            }
        }
        JsonObject sums = new JsonObject();
        sums.addProperty("date", label);
        sums.addProperty("community", money(community));
        sums.addProperty("bonus", money(bonus));
        sums.addProperty("total", money(community.add(bonus)));
        return sums;
    }

    // ---------------------------------------------------------------- rewards

    /** Rewards the partner received for its shares, ten a page. */
    private static StubServer.Reply rewards(StubServer server, StubServer.Request r) {
        return ok(page(mine(server, "share_rewards", "to_partner_id", r.partner), intParam(r, "page", 1), REWARDS_PAGE,
                "nickname", "headimg", "title", "money", "create_time"));
    }
}
