// Stand-in for the partner app's servers: the sales endpoints (sales report and export, products and recommendations, community users).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.reply;
import static stubs.server.StubServer.str;

/**
 * Tables: product_classifies, products, recommends (partner_id, product_id, priority), user_sales
 * (one product line of a user's order: partner_id, user_id, product_id, count, price,
 * receiving_time yyyy-MM-dd) and community_users (partner_id, user_id, nickname, phone, headimg,
 * browse_time). A sales date is a receiving date; no date means the current month.
 */
final class SalesRoutes {

    static final String FAILED = "20001";
    static final int PAGE_SIZE = 10;
    static final int MAX_RECOMMEND = 10;

    private SalesRoutes() {
    }

    static void register(StubServer s) {
        s.authed("partner/Sales/index", r -> salesIndex(s, r));
        s.authed("partner/Sales/UserSales", r -> ok(userSales(s, r.partner, r.param("date"))));
        s.authed("partner/Sales/ProductSales", r -> ok(productSales(s, r.partner, r.param("date"))));
        s.authed("partner/Sales/userSalesExcel", r -> new StubServer.Reply(200,
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", excel(s, r.partner, r.param("date"))));
        s.route("customer/classify/get_list", r -> ok(s.rows("product_classifies")));
        s.authed("partner/product/product_list", r -> productList(s, r));
        s.authed("partner/product/add_recommend", r -> addRecommend(s, r));
        s.authed("partner/product/recommend_count", r -> ok(recommendCount(recommends(s, r.partner).size())));
        s.authed("partner/product/recommend_lists", r -> recommendList(s, r.partner));
        s.authed("partner/product/update_recommend", r -> updateRecommend(s, r));
        s.authed("partner/user/buy_user", r -> buyUsers(s, r));
        s.authed("partner/user/browse_user", r -> browseUsers(s, r));
    }

    // ------------------------------------------------------------ sales report

    private static boolean mine(JsonObject row, JsonObject partner) {
        return str(row, "partner_id").equals(str(partner, "partner_id"));
    }

    private static BigDecimal money(JsonObject sale) {
        return new BigDecimal(str(sale, "price")).multiply(new BigDecimal(str(sale, "count")));
    }

    private static String yuan(BigDecimal money) {
        return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The partner's sale lines received on date, or in the current month when date is empty. */
    private static List<JsonObject> sales(StubServer s, JsonObject partner, String date) {
        String prefix = date == null || date.isEmpty() ? LocalDate.now().toString().substring(0, 7) : date;
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject sale : s.rows("user_sales")) {
            if (mine(sale, partner) && str(sale, "receiving_time").startsWith(prefix)) {
                lines.add(sale);
            }
        }
        return lines;
    }

    private static BigDecimal total(List<JsonObject> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            sum = sum.add(money(line));
        }
        return sum;
    }

    /**
     * Month and cycle sales for a receiving date; with none, the latest cycle date of the type: a
     * type 1 partner's cycles end on Sundays, a type 2 (T1) partner's every day.
     */
    private static StubServer.Reply salesIndex(StubServer s, StubServer.Request r) {
        String time = r.param("receiving_time");
        LocalDate cycle = time == null || time.isEmpty()
                ? "2".equals(r.param("type")) ? LocalDate.now()
                : LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
                : LocalDate.parse(time);
        String month = cycle.toString().substring(0, 7);
        JsonObject result = new JsonObject();
        result.addProperty("month", month);
        result.addProperty("month_sales", yuan(total(sales(s, r.partner, month))));
        result.addProperty("cycle_sales", yuan(total(sales(s, r.partner, cycle.toString()))));
        return ok(result);
    }

    /** The lines grouped by one field, in the order of their first line. */
    private static Map<String, List<JsonObject>> group(List<JsonObject> lines, String field) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            groups.computeIfAbsent(str(line, field), k -> new ArrayList<>()).add(line);
        }
        return groups;
    }

    private static JsonObject user(StubServer s, JsonObject partner, String userId) {
        for (JsonObject user : s.rows("community_users")) {
            if (mine(user, partner) && str(user, "user_id").equals(userId)) {
                return user;
            }
        }
        return new JsonObject();
    }

    private static int count(List<JsonObject> lines) {
        int count = 0;
        for (JsonObject line : lines) {
            count += line.get("count").getAsInt();
        }
        return count;
    }

    private static JsonObject userSales(StubServer s, JsonObject partner, String date) {
        JsonArray users = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> byUser : group(sales(s, partner, date), "user_id").entrySet()) {
            JsonObject buyer = user(s, partner, byUser.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("nickname", str(buyer, "nickname"));
            row.addProperty("phone", str(buyer, "phone"));
            row.addProperty("total_money", yuan(total(byUser.getValue())));
            JsonArray details = new JsonArray();
            for (List<JsonObject> lines : group(byUser.getValue(), "product_id").values()) {
                JsonObject detail = new JsonObject();
                detail.addProperty("name", str(s.find("products", "product_id", str(lines.get(0), "product_id")), "name"));
                detail.addProperty("price", str(lines.get(0), "price"));
                detail.addProperty("total_count", String.valueOf(count(lines)));
                detail.addProperty("total_money", yuan(total(lines)));
                details.add(detail);
            }
            row.add("product_details", details);
            users.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("user_list", users);
        return result;
    }

    /** Products sold, the best-selling first. */
    private static JsonObject productSales(StubServer s, JsonObject partner, String date) {
        List<JsonObject> products = new ArrayList<>();
        for (List<JsonObject> lines : group(sales(s, partner, date), "product_id").values()) {
            JsonObject product = s.find("products", "product_id", str(lines.get(0), "product_id"));
            JsonObject row = new JsonObject();
            for (String field : new String[]{"img_src", "name", "sub_title", "price"}) {
                row.addProperty(field, str(product, field));
            }
            row.addProperty("total_count", String.valueOf(count(lines)));
            products.add(row);
        }
        products.sort(Comparator.comparingInt((JsonObject p) -> -p.get("total_count").getAsInt()));
        JsonObject result = new JsonObject();
        result.add("product_list", array(products));
        return result;
    }

    /** The sale lines of the date as an xlsx workbook of one sheet. */
    private static byte[] excel(StubServer s, JsonObject partner, String date) throws IOException {
        StringBuilder sheet = new StringBuilder("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
        row(sheet, "收货时间", "用户", "手机号", "产品", "单价", "数量", "金额");
        for (JsonObject line : sales(s, partner, date)) {
            JsonObject buyer = user(s, partner, str(line, "user_id"));
            row(sheet, str(line, "receiving_time"), str(buyer, "nickname"), str(buyer, "phone"),
                    str(s.find("products", "product_id", str(line, "product_id")), "name"),
                    str(line, "price"), str(line, "count"), yuan(money(line)));
        }
        sheet.append("</sheetData></worksheet>");
        String rels = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
        String pkg = "http://schemas.openxmlformats.org/package/2006/";
        String ml = "application/vnd.openxmlformats-officedocument.spreadsheetml.";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "[Content_Types].xml", "<Types xmlns=\"" + pkg + "content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"" + ml + "sheet.main+xml\"/>"
                    + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"" + ml + "worksheet+xml\"/></Types>");
            entry(zip, "_rels/.rels", "<Relationships xmlns=\"" + pkg + "relationships\"><Relationship Id=\"rId1\" Type=\""
                    + rels + "/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>");
            entry(zip, "xl/workbook.xml", "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\""
                    + rels + "\"><sheets><sheet name=\"用户销售\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            entry(zip, "xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"" + pkg + "relationships\"><Relationship Id=\"rId1\" Type=\""
                    + rels + "/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
            entry(zip, "xl/worksheets/sheet1.xml", sheet.toString());
        }
        return bytes.toByteArray();
    }

    private static void row(StringBuilder sheet, String... cells) {
        sheet.append("<row>");
        for (String cell : cells) {
            sheet.append("<c t=\"inlineStr\"><is><t>")
                    .append(cell.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</t></is></c>");
        }
        sheet.append("</row>");
    }

    private static void entry(ZipOutputStream zip, String name, String xml) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + xml).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    // ------------------------------------------------------------ products and recommendations

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** Page page (from 1) of PAGE_SIZE rows. */
    private static List<JsonObject> page(List<JsonObject> rows, String page, int size) {
        int from = (Math.max(1, Integer.parseInt(page == null || page.isEmpty() ? "1" : page)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The partner's recommendations, by priority. */
    private static List<JsonObject> recommends(StubServer s, JsonObject partner) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.rows("recommends")) {
            if (mine(row, partner)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt(row -> row.get("priority").getAsInt()));
        return rows;
    }

    private static JsonObject recommendOf(StubServer s, JsonObject partner, String productId) {
        for (JsonObject row : recommends(s, partner)) {
            if (str(row, "product_id").equals(productId)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject recommendCount(int count) {
        JsonObject result = new JsonObject();
        result.addProperty("recommend_count", count);
        return result;
    }

    /** product_type "group" lists the group-buy products, "common" those of the category id. */
    private static StubServer.Reply productList(StubServer s, StubServer.Request r) {
        boolean group = "group".equals(r.param("product_type"));
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : s.rows("products")) {
            if (group ? product.get("is_group").getAsInt() == 1 : str(product, "classify_id").equals(r.param("id"))) {
                JsonObject row = product.deepCopy();
                row.addProperty("partner_recommend", recommendOf(s, r.partner, str(product, "product_id")) == null ? 0 : 1);
                products.add(row);
            }
        }
        JsonObject result = new JsonObject();
        result.add("product_list", array(page(products, r.param("page"), PAGE_SIZE)));
        return ok(result);
    }

    /** type 1 recommends the product (last in order), type 2 takes it off. */
    private static StubServer.Reply addRecommend(StubServer s, StubServer.Request r) {
        String productId = r.param("product_id");
        if (s.find("products", "product_id", productId) == null) {
            return reply(FAILED, "产品不存在", null);
        }
        JsonObject recommend = recommendOf(s, r.partner, productId);
        if ("2".equals(r.param("type"))) {
            s.rows("recommends").remove(recommend);
            return ok("取消成功");
        }
        if (recommend == null) {
            List<JsonObject> mine = recommends(s, r.partner);
            if (mine.size() >= MAX_RECOMMEND) {
                return reply(FAILED, "最多推荐" + MAX_RECOMMEND + "个产品", null);
            }
            s.rows("recommends").add(recommendRow(r.partner, productId,
                    mine.isEmpty() ? 1 : mine.get(mine.size() - 1).get("priority").getAsInt() + 1));
        }
        return ok("推荐成功");
    }

    private static JsonObject recommendRow(JsonObject partner, String productId, int priority) {
        JsonObject row = new JsonObject();
        row.addProperty("partner_id", str(partner, "partner_id"));
        row.addProperty("product_id", productId);
        row.addProperty("priority", priority);
        return row;
    }

    private static StubServer.Reply recommendList(StubServer s, JsonObject partner) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject recommend : recommends(s, partner)) {
            JsonObject product = s.find("products", "product_id", str(recommend, "product_id"));
            JsonObject row = new JsonObject();
            row.add("product_id", product.get("product_id"));
            for (String field : new String[]{"name", "img_src", "price"}) {
                row.addProperty(field, str(product, field));
            }
            products.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("product_list", array(products));
        return ok(result);
    }

    /** The list {priority, product_id} becomes the partner's recommendations in that order. */
    private static StubServer.Reply updateRecommend(StubServer s, StubServer.Request r) {
        JsonArray list = r.json == null || !r.json.has("list") ? new JsonArray() : r.json.getAsJsonArray("list");
        if (list.size() > MAX_RECOMMEND) {
            return reply(FAILED, "最多推荐" + MAX_RECOMMEND + "个产品", null);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : list) {
            String productId = str(item.getAsJsonObject(), "product_id");
            if (s.find("products", "product_id", productId) == null) {
                return reply(FAILED, "产品不存在", null);
            }
            rows.add(recommendRow(r.partner, productId, item.getAsJsonObject().get("priority").getAsInt()));
        }
        s.rows("recommends").removeIf(row -> mine(row, r.partner));
        s.rows("recommends").addAll(rows);
        return ok("推荐成功");
    }

    // ------------------------------------------------------------ community users

    private static JsonObject communityRow(JsonObject user, String time) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"user_id", "nickname", "phone", "headimg"}) {
            row.addProperty(field, str(user, field));
        }
        row.addProperty("time", time);
        return row;
    }

    private static StubServer.Reply communityPage(StubServer.Request r, List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "time")).reversed());
        String num = r.param("num");
        JsonObject result = new JsonObject();
        result.add("list", array(page(rows, r.param("page"), num == null ? PAGE_SIZE : Integer.parseInt(num))));
        return ok(result);
    }

    /** Users who bought from the partner: the last receiving date and all they spent, latest first. */
    private static StubServer.Reply buyUsers(StubServer s, StubServer.Request r) {
        List<JsonObject> partnerSales = new ArrayList<>();
        for (JsonObject sale : s.rows("user_sales")) {
            if (mine(sale, r.partner)) {
                partnerSales.add(sale);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> byUser : group(partnerSales, "user_id").entrySet()) {
            String last = "";
            for (JsonObject sale : byUser.getValue()) {
                last = str(sale, "receiving_time").compareTo(last) > 0 ? str(sale, "receiving_time") : last;
            }
            JsonObject row = communityRow(user(s, r.partner, byUser.getKey()), last);
            row.addProperty("total_money", yuan(total(byUser.getValue())));
            rows.add(row);
        }
        return communityPage(r, rows);
    }

    /** Users who visited the partner's shop, latest visit first. */
    private static StubServer.Reply browseUsers(StubServer s, StubServer.Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : s.rows("community_users")) {
            if (mine(user, r.partner) && !str(user, "browse_time").isEmpty()) {
                rows.add(communityRow(user, str(user, "browse_time")));
            }
        }
        return communityPage(r, rows);
    }
}
