// Stand-in for the partner app's servers: the messages endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import static stubs.server.StubServer.number;

/**
 * The partner's messages (table "messages", one row per message and partner, is_read 0/1).
 */
final class MessagesRoutes {

    private MessagesRoutes() {
    }

    static void register(StubServer server) {
        server.authed("partner/message/index", r -> index(server, r));
        server.authed("partner/message/read", r -> read(server, r));
        server.authed("partner/message/delete", r -> delete(server, r));
    }

    /** Page `page` (from 1) of `num` rows, newest first; with a keyword, only messages whose title or text holds it. */
    private static StubServer.Reply index(StubServer server, StubServer.Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        int num = number(r.param("num"), 20);
        int page = Math.max(1, number(r.param("page"), 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows("messages")) {
            String text = row.get("content").getAsString().replaceAll("<[^>]*>", "");
            if (mine(r, row) && (row.get("title").getAsString().contains(keyword) || text.contains(keyword))) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparing((JsonObject row) -> row.get("create_time").getAsString())
                .thenComparing(row -> row.get("message_id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * num; i < found.size() && i < page * num; i++) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"message_id", "title", "create_time", "is_read"}) {
                item.add(key, found.get(i).get(key));
            }
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.ok(result);
    }

    /** One message; reading it marks it read. */
    private static StubServer.Reply read(StubServer server, StubServer.Request r) {
        JsonObject row = message(server, r);
        if (row == null) {
            return StubServer.reply("20001", "消息不存在", null);
        }
        row.addProperty("is_read", 1);
        JsonObject result = new JsonObject();
        for (String key : new String[]{"message_id", "title", "content", "create_time"}) {
            result.add(key, row.get(key));
        }
        return StubServer.ok(result);
    }

    private static StubServer.Reply delete(StubServer server, StubServer.Request r) {
        JsonObject row = message(server, r);
        if (row == null) {
            return StubServer.reply("20001", "消息不存在", null);
        }
        server.rows("messages").remove(row);
        return StubServer.reply(StubServer.SUCCESS, "删除成功", null);
    }

    /** The logged-in partner's message named by message_id, or null. */
    private static JsonObject message(StubServer server, StubServer.Request r) {
        for (JsonObject row : server.rows("messages")) {
            if (mine(r, row) && row.get("message_id").getAsString().equals(r.param("message_id"))) {
                return row;
            }
        }
        return null;
    }

    private static boolean mine(StubServer.Request r, JsonObject row) {
        return row.get("partner_id").getAsString().equals(r.partner.get("partner_id").getAsString());
    }
}
