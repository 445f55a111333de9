// Stand-in for the partner app's servers: the aftersale endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import static stubs.server.StubServer.number;

/**
 * The partners' after-sale requests (table "after_sales"; type "0" under review, "1" compensated,
 * "2" rejected) and the technical-support consultants (table "technology").
 */
final class AfterSaleRoutes {

    private AfterSaleRoutes() {
    }

    static void register(StubServer server) {
        server.authed("partner/after_sale/getList", r -> list(server, r));
        server.authed("partner/after_sale/apply", r -> apply(server, r));
        server.authed("partner/after_sale/cancel", r -> cancel(server, r));
        server.authed("partner/after_sale/technology", r -> technology(server, r));
    }

    /** Page page_index (from 1) of page_size of the partner's requests, newest first. */
    private static StubServer.Reply list(StubServer server, StubServer.Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows("after_sales")) {
            if (mine(r, row)) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparing((JsonObject row) -> row.get("after_id").getAsInt()).reversed());
        JsonObject result = new JsonObject();
        result.add("after_sale", page(found, r));
        return StubServer.ok(result);
    }

    /** A new request under review; the amount must be a positive number and the date a real one. */
    private static StubServer.Reply apply(StubServer server, StubServer.Request r) {
        String date = r.param("delivery_date");
        String money = r.param("anticipated_money");
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
            format.setLenient(false);
            format.parse(date);
        } catch (Exception e) {
            return StubServer.reply("20001", "请选择配送日期", null);
        }
        try {
            if (new BigDecimal(money).signum() <= 0) {
                throw new NumberFormatException();
            }
        } catch (RuntimeException e) {
            return StubServer.reply("20001", "请输入正确的金额", null);
        }
        int id = 0;
        for (JsonObject row : server.rows("after_sales")) {
            id = Math.max(id, row.get("after_id").getAsInt());
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JsonObject row = new JsonObject();
        row.addProperty("after_id", id + 1);
        row.add("partner_id", r.partner.get("partner_id"));
        row.addProperty("create_time", now);
        row.addProperty("delivery_date", date);
        row.addProperty("type", "0");
        row.addProperty("anticipated_money", new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toString());
        row.addProperty("reality_money", "0.00");
        row.addProperty("remark", r.param("remark") == null ? "" : r.param("remark"));
        row.addProperty("img_src_list", r.param("img_src_list") == null ? "" : r.param("img_src_list"));
        row.addProperty("update_time", now);
        server.rows("after_sales").add(row);
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(row);
        result.add("after_sale", list);
        return StubServer.ok(result);
    }

    /** Withdraws one of the partner's requests while it is still under review. */
    private static StubServer.Reply cancel(StubServer server, StubServer.Request r) {
        JsonObject found = null;
        for (JsonObject row : server.rows("after_sales")) {
            if (mine(r, row) && row.get("after_id").getAsString().equals(r.param("after_id"))) {
                found = row;
            }
        }
        if (found == null) {
            return StubServer.reply("20001", "售后申请不存在", null);
        }
        if (!"0".equals(found.get("type").getAsString())) {
            return StubServer.reply("20001", "该申请已处理，不能取消", null);
        }
        server.rows("after_sales").remove(found);
        return StubServer.reply(StubServer.SUCCESS, "取消成功", null);
    }

    /** Page page_index (from 1) of page_size of the consultants, in their stored order. */
    private static StubServer.Reply technology(StubServer server, StubServer.Request r) {
        JsonObject result = new JsonObject();
        result.add("technology", page(server.rows("technology"), r));
        return StubServer.ok(result);
    }

    private static JsonArray page(List<JsonObject> rows, StubServer.Request r) {
        int size = number(r.param("page_size"), 20);
        int index = Math.max(1, number(r.param("page_index"), 1));
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    private static boolean mine(StubServer.Request r, JsonObject row) {
        return row.get("partner_id").getAsString().equals(r.partner.get("partner_id").getAsString());
    }
}
