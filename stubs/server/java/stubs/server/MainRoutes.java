// Stand-in for the partner app's servers: the main endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.reply;
import static stubs.server.StubServer.str;
import static stubs.server.StubServer.num;

/**
 * Tables: home_menus (id, name, sort: the home menu), app_versions (type, version_code,
 * version_name, content, isForce, file: the key of the apk in files), partner_levels (partner_id,
 * cycle_condition_count: cycles met in a row; the level, 1-4, is on the partner). This period's
 * income and sales add up the partner's orders and chain_profits; the start-group reminder counts
 * the community users who have bought nothing (user_sales).
 */
final class MainRoutes {
    private static final String FAILED = "20001";
    /** The cycles in a row that the next level's condition names ("连续4次团购满…"). */
    private static final int CYCLES_TO_LEVEL_UP = 4;
    private static final List<String> REFUNDED = java.util.Arrays.asList("已退款", "已退货");

    private MainRoutes() {
    }

    static void register(StubServer server) {
        server.authed("partner/index/index", r -> menu(server));
        server.route("partner/home/app_version_config", r -> version(server, r));
        server.authed("partner/home/index", r -> profit(server, r));
        server.authed("partner/user/level_condition", r -> level(server, r));
        server.authed("partner/user/noSalesRemind", r -> remind(server, r));
        server.authed("partner/upload/index", r -> upload(server, r));
        server.authed("partner/user/check_headimg", MainRoutes::headimg);
        server.authed("partner/user/logout", r -> {
            r.partner.addProperty("loginToken", "");
            return ok("");
        });
    }

    private static String id(StubServer.Request r) {
        return str(r.partner, "partner_id");
    }

    /** The menu entries by sort. */
    private static StubServer.Reply menu(StubServer server) {
        List<JsonObject> rows = new ArrayList<>(server.rows("home_menus"));
        rows.sort((a, b) -> Double.compare(num(a, "sort"), num(b, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("id", row.get("id").getAsInt());
            item.addProperty("name", str(row, "name"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return ok(result);
    }

    /** The newest version of the type, its apk served under files/. */
    private static StubServer.Reply version(StubServer server, StubServer.Request r) {
        JsonObject newest = null;
        for (JsonObject row : server.rows("app_versions")) {
            if (str(row, "type").equalsIgnoreCase(r.param("type") == null ? "" : r.param("type"))
                    && (newest == null || num(row, "version_code") > num(newest, "version_code"))) {
                newest = row;
            }
        }
        if (newest == null) {
            return reply(FAILED, "暂无版本信息", null);
        }
        JsonObject content = new JsonObject();
        content.addProperty("version_code", newest.get("version_code").getAsInt());
        content.addProperty("version_name", str(newest, "version_name"));
        content.addProperty("content", str(newest, "content"));
        content.addProperty("isForce", newest.has("isForce") && newest.get("isForce").getAsBoolean());
        content.addProperty("download_url", server.baseUrl() + "files/" + str(newest, "file"));
        JsonObject result = new JsonObject();
        result.add("content", content);
        return ok(result);
    }

    /** Own sales and income from the orders (refunds left out), chain income from the downline. */
    private static StubServer.Reply profit(StubServer server, StubServer.Request r) {
        double sales = 0;
        double income = 0;
        double chain = 0;
        for (JsonObject order : server.rows("orders")) {
            if (id(r).equals(str(order, "partner_id")) && !REFUNDED.contains(str(order, "type"))) {
                sales += num(order, "money");
                income += num(order, "income");
            }
        }
        for (JsonObject row : server.rows("chain_profits")) {
            if (id(r).equals(str(row, "upline_id"))) {
                chain += num(row, "money");
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("sales", String.format("%.2f", sales));
        result.addProperty("income", String.format("%.2f", income));
        result.addProperty("partner_income", String.format("%.2f", chain));
        return ok(result);
    }

    /** The level, the cycles met in a row and the partners this one invited. */
    private static StubServer.Reply level(StubServer server, StubServer.Request r) {
        JsonObject row = server.find("partner_levels", "partner_id", id(r));
        int count = row == null ? 0 : row.get("cycle_condition_count").getAsInt();
        int junior = 0;
        for (JsonObject partner : server.rows("partners")) {
            if (id(r).equals(str(partner, "invite_user"))) {
                junior++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("level", str(r.partner, "level").isEmpty() ? "1" : str(r.partner, "level"));
        result.addProperty("cycle_condition", count >= CYCLES_TO_LEVEL_UP ? "yes" : "no");
        result.addProperty("cycle_condition_count", String.valueOf(count));
        result.addProperty("junior_count", String.valueOf(junior));
        return ok(result);
    }

    private static StubServer.Reply remind(StubServer server, StubServer.Request r) {
        int people = 0;
        for (JsonObject user : server.rows("community_users")) {
            if (id(r).equals(str(user, "partner_id")) && !bought(server, r, str(user, "user_id"))) {
                people++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_push", people > 0 ? 1 : 0);
        result.addProperty("start", "您的社区还有");
        result.addProperty("people", people + "位");
        result.addProperty("end", "用户从未下单，快去开团吧！");
        return ok(result);
    }

    private static boolean bought(StubServer server, StubServer.Request r, String userId) {
        for (JsonObject line : server.rows("user_sales")) {
            if (id(r).equals(str(line, "partner_id")) && userId.equals(str(line, "user_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the image part as a file and answers its key. */
    private static StubServer.Reply upload(StubServer server, StubServer.Request r) {
        StubServer.Part image = r.parts.get("image");
        if (image == null || image.data.length == 0) {
            return reply(FAILED, "请选择图片", null);
        }
        String key = "headimg_" + id(r) + "_" + System.currentTimeMillis() + ".png";
        JsonObject file = new JsonObject();
        file.addProperty("key", key);
        file.addProperty("mimeType", image.contentType == null ? "image/png" : image.contentType);
        file.addProperty("base64", Base64.getEncoder().encodeToString(image.data));
        server.rows("files").add(file);
        JsonObject result = new JsonObject();
        result.addProperty("img_src", key);
        return ok(result);
    }

    private static StubServer.Reply headimg(StubServer.Request r) {
        String headimg = r.param("headimg");
        if (headimg == null || headimg.isEmpty()) {
            return reply(FAILED, "头像不能为空", null);
        }
        r.partner.addProperty("headimg", headimg);
        return ok("");
    }
}
