// Stand-in for the partner app's servers: the orders endpoints (orders, sales sums, pickup, delivery runs and their ratings).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.reply;
import static stubs.server.StubServer.str;
import static stubs.server.StubServer.num;

/**
 * Tables: orders (one row per order of a partner, its goods in "list"), logistics_routes (a delivery
 * run to a partner: driver, stops, end_time in seconds) and logistics_evaluates (a partner's rating
 * of a run). Order states are the app's texts: 待提货 until picked up, then 待评价.
 */
final class OrdersRoutes {
    private static final String FAILED = "20001";
    private static final String TO_PICK = "待提货";
    private static final String PICKED = "待评价";
    /** Orders whose money went back to the buyer count for no sales. */
    private static final List<String> REFUNDED = Arrays.asList("已退款", "已退货");
    private static final String[] LIST_FIELDS = {"customer_id", "headimgurl", "income", "money", "nickname",
            "order_num", "pay_time", "type"};

    private OrdersRoutes() {
    }

    static void register(StubServer server) {
        server.authed("partner/home/sales", r -> sales(server, r));
        server.authed("partner/home/order_list", r -> orderList(server, r));
        server.authed("partner/home/order_info", r -> orderInfo(server, r));
        server.authed("partner/home/order_delivery", r -> deliver(server, r, single(r.param("order_num"))));
        server.authed("partner/home/order_delivery_all", r -> deliver(server, r, formValues(r, "order_num_list[]")));
        server.authed("Partner/Home/setOrderRemark", r -> remark(server, r));
        server.authed("partner/home/mouth_sales", r -> monthSales(server, r));
        server.authed("partner/home/classify_sales", r -> classifySales(server, r));
        server.authed("partner/Logistics/index", r -> route(server, r));
        server.authed("partner/Logistics/evaluate", r -> evaluate(server, r));
        server.authed("partner/Logistics/evaluate_history", r -> evaluateHistory(server, r));
    }

    // ---------------------------------------------------------------- orders

    private static String id(JsonObject partner) {
        return partner.get("partner_id").getAsString();
    }

    private static long longParam(StubServer.Request r, String name, long otherwise) {
        String value = r.param(name);
        return value == null || value.trim().isEmpty() ? otherwise : Long.parseLong(value.trim());
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The partner's orders paid within [begin, end] (seconds, both ends included), newest first. */
    private static List<JsonObject> orders(StubServer server, JsonObject partner, long begin, long end) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows("orders")) {
            long paid = (long) num(row, "pay_time");
            if (id(partner).equals(str(row, "partner_id")) && paid >= begin && paid <= end) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject row) -> (long) num(row, "pay_time")).reversed());
        return found;
    }

    private static JsonObject order(StubServer server, JsonObject partner, String orderNum) {
        JsonObject row = server.find("orders", "order_num", orderNum);
        return row != null && id(partner).equals(str(row, "partner_id")) ? row : null;
    }

    /** Sales and income of the orders in the range, refunds left out. */
    private static StubServer.Reply sales(StubServer server, StubServer.Request r) {
        double sales = 0;
        double income = 0;
        for (JsonObject row : orders(server, r.partner, longParam(r, "begin_time", 0), longParam(r, "end_time", Long.MAX_VALUE))) {
            if (!REFUNDED.contains(str(row, "type"))) {
                sales += num(row, "money");
                income += num(row, "income");
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("sales", money(sales));
        result.addProperty("income", money(income));
        return ok(result);
    }

    /** One page (page from 1, num rows) of the orders in the range whose number, buyer or goods contain keyword. */
    private static StubServer.Reply orderList(StubServer server, StubServer.Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject row : orders(server, r.partner, longParam(r, "begin_time", 0), longParam(r, "end_time", Long.MAX_VALUE))) {
            if (keyword.isEmpty() || matches(row, keyword)) {
                matching.add(row);
            }
        }
        int page = (int) Math.max(1, longParam(r, "page", 1));
        int size = (int) Math.max(1, longParam(r, "num", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            JsonObject item = new JsonObject();
            for (String field : LIST_FIELDS) {
                item.addProperty(field, str(matching.get(i), field));
            }
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return ok(result);
    }

    private static boolean matches(JsonObject row, String keyword) {
        if (str(row, "order_num").contains(keyword) || str(row, "nickname").contains(keyword)) {
            return true;
        }
        for (JsonElement goods : goods(row)) {
            if (str(goods.getAsJsonObject(), "name").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray goods(JsonObject row) {
        return row.has("list") ? row.getAsJsonArray("list") : new JsonArray();
    }

    private static StubServer.Reply orderInfo(StubServer server, StubServer.Request r) {
        JsonObject row = order(server, r.partner, r.param("order_num"));
        if (row == null) {
            return reply(FAILED, "订单不存在", null);
        }
        JsonObject result = row.deepCopy();
        result.remove("partner_id");
        result.addProperty("pay_time", str(row, "pay_time"));
        return ok(result);
    }

    private static List<String> single(String orderNum) {
        return orderNum == null ? new ArrayList<>() : Arrays.asList(orderNum);
    }

    /** Every value of a repeated form field (the parsed params keep only the last). */
    private static List<String> formValues(StubServer.Request r, String name) throws Exception {
        List<String> values = new ArrayList<>();
        String body = new String(r.body, StandardCharsets.UTF_8);
        for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    /** Marks the partner's orders picked up; refused as a whole if any of them is not waiting for pickup. */
    private static StubServer.Reply deliver(StubServer server, StubServer.Request r, List<String> orderNums) {
        if (orderNums.isEmpty()) {
            return reply(FAILED, "请选择订单", null);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String orderNum : orderNums) {
            JsonObject row = order(server, r.partner, orderNum);
            if (row == null) {
                return reply(FAILED, "订单不存在", null);
            }
            if (!TO_PICK.equals(str(row, "type"))) {
                return reply(FAILED, "订单" + orderNum + "不是待提货状态", null);
            }
            rows.add(row);
        }
        for (JsonObject row : rows) {
            row.addProperty("type", PICKED);
        }
        return ok(null);
    }

    private static StubServer.Reply remark(StubServer server, StubServer.Request r) {
        JsonObject row = order(server, r.partner, r.param("order_num"));
        String remark = r.param("remark") == null ? "" : r.param("remark").trim();
        if (row == null) {
            return reply(FAILED, "订单不存在", null);
        }
        if (remark.isEmpty()) {
            return reply(FAILED, "备注不为空", null);
        }
        row.addProperty("remark", remark);
        return ok(null);
    }

    private static Calendar monthStart(int monthsBack) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        month.add(Calendar.MONTH, -monthsBack);
        return month;
    }

    /** Sales and income of this month and the three before it, this month first. */
    private static StubServer.Reply monthSales(StubServer server, StubServer.Request r) {
        JsonArray months = new JsonArray();
        for (int back = 0; back < 4; back++) {
            Calendar start = monthStart(back);
            long end = monthStart(back - 1).getTimeInMillis() / 1000 - 1;
            double sale = 0;
            double income = 0;
            for (JsonObject row : orders(server, r.partner, start.getTimeInMillis() / 1000, end)) {
                if (!REFUNDED.contains(str(row, "type"))) {
                    sale += num(row, "money");
                    income += num(row, "income");
                }
            }
            JsonObject month = new JsonObject();
            month.addProperty("year", String.valueOf(start.get(Calendar.YEAR)));
            month.addProperty("mouth", String.valueOf(start.get(Calendar.MONTH) + 1));
            month.addProperty("sale", money(sale));
            month.addProperty("income", money(income));
            months.add(month);
        }
        JsonObject result = new JsonObject();
        result.add("mouth_sales", months);
        return ok(result);
    }

    /** This month's sold goods summed per category (classify_id of the goods). */
    private static StubServer.Reply classifySales(StubServer server, StubServer.Request r) {
        Map<String, JsonObject> byClassify = new LinkedHashMap<>();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject row : orders(server, r.partner, monthStart(0).getTimeInMillis() / 1000, now)) {
            if (REFUNDED.contains(str(row, "type"))) {
                continue;
            }
            for (JsonElement element : goods(row)) {
                JsonObject goods = element.getAsJsonObject();
                JsonObject sum = byClassify.computeIfAbsent(str(goods, "classify_id"), id -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id);
                    item.addProperty("name", str(goods, "classify_name"));
                    item.addProperty("money", 0.0);
                    return item;
                });
                sum.addProperty("money", num(sum, "money") + num(goods, "money"));
            }
        }
        JsonArray list = new JsonArray();
        byClassify.values().forEach(list::add);
        JsonObject result = new JsonObject();
        result.add("list", list);
        return ok(result);
    }

    // ---------------------------------------------------------------- delivery runs

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }

    /**
     * The run the partner asks for: with end_time (yyyy-MM-dd) the run that ends that day, else the
     * latest run of the delivery type. No run gives an empty object, which the app shows as "not sent".
     */
    private static StubServer.Reply route(StubServer server, StubServer.Request r) {
        String endDay = r.param("end_time");
        String type = r.param("type");
        JsonObject found = null;
        for (JsonObject row : server.rows("logistics_routes")) {
            if (!id(r.partner).equals(str(row, "partner_id"))) {
                continue;
            }
            boolean wanted = endDay != null ? normalDay(endDay).equals(day((long) num(row, "end_time")))
                    : type == null || type.equals(str(row, "type"));
            if (wanted && (found == null || num(row, "end_time") > num(found, "end_time"))) {
                found = row;
            }
        }
        if (found == null) {
            return ok(new JsonObject());
        }
        JsonObject result = found.deepCopy();
        result.remove("partner_id");
        result.remove("type");
        JsonObject evaluate = server.find("logistics_evaluates", "path_info_id", str(found, "path_info_id"));
        if (evaluate != null) {
            JsonObject shown = evaluate.deepCopy();
            shown.remove("partner_id");
            shown.remove("path_info_id");
            result.add("evaluate", shown);
        }
        return ok(result);
    }

    /** 2026-3-1 and 2026-03-01 name the same day. */
    private static String normalDay(String text) {
        String[] parts = text.trim().split("-");
        if (parts.length != 3) {
            return text;
        }
        return String.format(Locale.US, "%s-%02d-%02d", parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /** Rates one of the partner's runs once: grade 1-5 required, text up to 200, pictures already stored. */
    private static StubServer.Reply evaluate(StubServer server, StubServer.Request r) {
        String pathInfoId = r.param("path_info_id");
        JsonObject run = server.find("logistics_routes", "path_info_id", pathInfoId);
        if (run == null || !id(r.partner).equals(str(run, "partner_id"))) {
            return reply(FAILED, "配送记录不存在", null);
        }
        if (server.find("logistics_evaluates", "path_info_id", pathInfoId) != null) {
            return reply(FAILED, "该次配送已评价", null);
        }
        int grade = r.param("grade") == null ? 0 : (int) Double.parseDouble(r.param("grade"));
        if (grade < 1 || grade > 5) {
            return reply(FAILED, "请选择评分", null);
        }
        String content = r.param("content") == null ? "" : r.param("content");
        if (content.length() > 200) {
            return reply(FAILED, "评价内容不能超过200字", null);
        }
        JsonArray images = new JsonArray();
        JsonElement sent = r.json == null ? null : r.json.get("img_src_list");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement key : sent.getAsJsonArray()) {
                if (server.file(key.getAsString()) == null) {
                    return reply(FAILED, "图片不存在", null);
                }
                images.add(key.getAsString());
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("path_info_id", pathInfoId);
        row.addProperty("partner_id", id(r.partner));
        row.addProperty("grade", grade);
        row.addProperty("content", content);
        row.add("img_src_list", images);
        row.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        server.rows("logistics_evaluates").add(row);
        return ok(null);
    }

    /** The partner's ratings, newest first, page_index from 1, with the driver of each run. */
    private static StubServer.Reply evaluateHistory(StubServer server, StubServer.Request r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : server.rows("logistics_evaluates")) {
            if (id(r.partner).equals(str(row, "partner_id"))) {
                mine.add(row);
            }
        }
        mine.sort(Comparator.comparing((JsonObject row) -> str(row, "create_time")).reversed());
        int page = (int) Math.max(1, longParam(r, "page_index", 1));
        int size = (int) Math.max(1, longParam(r, "page_num", 20));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject item = mine.get(i).deepCopy();
            JsonObject run = server.find("logistics_routes", "path_info_id", str(item, "path_info_id"));
            item.remove("partner_id");
            item.add("driver_name", new JsonPrimitive(run == null ? "" : str(run, "driver_name")));
            item.add("driver_phone", new JsonPrimitive(run == null ? "" : str(run, "driver_phone")));
            data.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return ok(result);
    }
}
