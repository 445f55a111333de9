// Stand-in for the partner app's servers: the shares endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import static stubs.server.StubServer.str;
import static stubs.server.StubServer.number;
import static stubs.server.StubServer.text;
import static stubs.server.StubServer.nextId;

/**
 * Shares and what partners do with them. Tables: "shares" (id, partner_id, type 1 pictures / 2
 * video, title, content, img_src_list, video_url, create_time, browse_number, is_banned),
 * "share_thumbs" (share_id, partner_id), "share_follows" (partner_id follows follow_partner_id),
 * "share_collections" (share_id, partner_id, create_time), "share_comments" (id, share_id,
 * partner_id, content, create_time, reply_content: the share author's reply) and "share_rewards"
 * (share_id, partner_id who paid, to_partner_id, money, create_time). A reward moves the money
 * between the partners' balances, with a statement line for each; the partners' thumbs counts
 * change with the rows, their follow, fans and share counts are counted from them.
 */
final class SharesRoutes {
    private static final String FAIL = "20001";

    private SharesRoutes() {
    }

    static void register(StubServer server) {
        server.authed("partner/Share/index", r -> index(server, r));
        server.authed("partner/Share/info", r -> info(server, r));
        server.authed("partner/Share/add", r -> add(server, r));
        server.authed("partner/Share/set_thumbs", r -> thumbs(server, r));
        server.authed("partner/Share/set_follow", r -> follow(server, r));
        server.authed("partner/Share/set_collection", r -> collect(server, r));
        server.authed("partner/Share/reward", r -> reward(server, r));
        server.authed("partner/Share/comment_lists", r -> comments(server, r));
        server.authed("partner/Share/add_comments", r -> addComment(server, r));
        server.authed("partner/Share/reply_content", r -> reply(server, r));
        // An empty follow_partner_id is the partner's own page.
        server.authed("partner/Share/user_info", r -> userShares(server, r,
                text(r.param("follow_partner_id")).isEmpty() ? me(r) : r.param("follow_partner_id")));
        server.authed("partner/user_center/my_sharing", r -> userShares(server, r, me(r)));
        server.authed("partner/Share/follow_user", r -> users(server, r, "partner_id", "follow_partner_id"));
        server.authed("partner/user_center/my_fans", r -> users(server, r, "follow_partner_id", "partner_id"));
    }

    /** The feed, newest first: is_follow 1 keeps the shares of followed partners, keyword those holding it. */
    private static StubServer.Reply index(StubServer server, StubServer.Request r) {
        boolean followed = "1".equals(r.param("is_follow"));
        return StubServer.ok(list(server, r, share -> !followed || following(server, me(r), str(share, "partner_id"))));
    }

    /** One share with its author; each call counts as a view. */
    private static StubServer.Reply info(StubServer server, StubServer.Request r) {
        JsonObject share = server.find("shares", "id", r.param("share_id"));
        if (share == null) {
            return StubServer.reply(FAIL, "分享不存在", null);
        }
        share.addProperty("browse_number", share.get("browse_number").getAsInt() + 1);
        return StubServer.ok(item(server, r, share));
    }

    /** A new share by the partner: title and text always, the video's key for type 2. */
    private static StubServer.Reply add(StubServer server, StubServer.Request r) {
        String title = text(r.param("title"));
        String content = text(r.param("content"));
        int type = "2".equals(r.param("type")) ? 2 : 1;
        if (title.isEmpty() || content.isEmpty()) {
            return StubServer.reply(FAIL, "请输入标题和正文", null);
        }
        if (type == 2 && text(r.param("video_url")).isEmpty()) {
            return StubServer.reply(FAIL, "请上传视频", null);
        }
        JsonElement images = r.json == null ? null : r.json.get("img_src_list");
        JsonObject share = new JsonObject();
        share.addProperty("id", nextId(server, "shares", "id"));
        share.addProperty("partner_id", me(r));
        share.addProperty("type", type);
        share.addProperty("title", title);
        share.addProperty("content", content);
        share.add("img_src_list", images != null && images.isJsonArray() ? images : new JsonArray());
        share.addProperty("video_url", text(r.param("video_url")));
        share.addProperty("create_time", now());
        share.addProperty("browse_number", 0);
        share.addProperty("is_banned", "no");
        server.rows("shares").add(share);
        return StubServer.reply(StubServer.SUCCESS, "发布成功", null);
    }

    /** type 1 likes the share, 2 takes the like back; the author's thumbs count follows. */
    private static StubServer.Reply thumbs(StubServer server, StubServer.Request r) {
        JsonObject share = server.find("shares", "id", r.param("share_id"));
        if (share == null) {
            return StubServer.reply(FAIL, "分享不存在", null);
        }
        int change = toggle(server, "share_thumbs", "share_id", str(share, "id"), "partner_id", me(r), "1".equals(r.param("type")));
        count(server.find("partners", "partner_id", str(share, "partner_id")), "thumbs_number", change);
        return StubServer.ok(null);
    }

    /** type 1 follows the partner, 2 stops following; replies with the partner's fans count. */
    private static StubServer.Reply follow(StubServer server, StubServer.Request r) {
        JsonObject partner = server.find("partners", "partner_id", r.param("follow_partner_id"));
        if (partner == null) {
            return StubServer.reply(FAIL, "用户不存在", null);
        }
        if (str(partner, "partner_id").equals(me(r))) {
            return StubServer.reply(FAIL, "不能关注自己", null);
        }
        toggle(server, "share_follows", "partner_id", me(r), "follow_partner_id", str(partner, "partner_id"),
                "1".equals(r.param("type")));
        JsonObject result = new JsonObject();
        result.add("fans_number", server.user(partner).get("fans_number"));
        return StubServer.ok(result);
    }

    /** type 1 collects the share, 2 removes it from the partner's collection. */
    private static StubServer.Reply collect(StubServer server, StubServer.Request r) {
        JsonObject share = server.find("shares", "id", r.param("share_id"));
        if (share == null) {
            return StubServer.reply(FAIL, "分享不存在", null);
        }
        if (toggle(server, "share_collections", "share_id", str(share, "id"), "partner_id", me(r), "1".equals(r.param("type"))) > 0) {
            last(server, "share_collections").addProperty("create_time", now());
        }
        return StubServer.ok(null);
    }

    /** Pays money (at least 1 yuan, within the balance) from the partner to the share's author. */
    private static StubServer.Reply reward(StubServer server, StubServer.Request r) {
        JsonObject share = server.find("shares", "id", r.param("share_id"));
        if (share == null) {
            return StubServer.reply(FAIL, "分享不存在", null);
        }
        BigDecimal money;
        try {
            money = new BigDecimal(text(r.param("money")));
        } catch (NumberFormatException e) {
            return StubServer.reply(FAIL, "请输入打赏金额", null);
        }
        if (money.compareTo(BigDecimal.ONE) < 0) {
            return StubServer.reply(FAIL, "打赏最低金额为1元", null);
        }
        if (str(share, "partner_id").equals(me(r))) {
            return StubServer.reply(FAIL, "不能打赏自己的分享", null);
        }
        if (amount(r.partner, "money").compareTo(money) < 0) {
            return StubServer.reply(FAIL, "余额不足", null);
        }
        JsonObject author = server.find("partners", "partner_id", str(share, "partner_id"));
        add(r.partner, "money", money.negate());
        add(author, "money", money);
        add(author, "share_money", money);
        JsonObject row = new JsonObject();
        row.addProperty("share_id", str(share, "id"));
        row.addProperty("partner_id", me(r));
        row.addProperty("to_partner_id", str(author, "partner_id"));
        row.addProperty("nickname", str(r.partner, "nickname"));
        row.addProperty("headimg", str(r.partner, "headimg"));
        row.addProperty("title", str(share, "content"));
        row.addProperty("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        row.addProperty("create_time", now());
        server.rows("share_rewards").add(row);
        WalletRoutes.deal(server, me(r), "expend_share_money", "expend", row.get("money").getAsString());
        WalletRoutes.deal(server, str(author, "partner_id"), "income_share_money", "income", row.get("money").getAsString());
        JsonObject result = new JsonObject();
        result.add("money", r.partner.get("money"));
        return StubServer.ok(result);
    }

    /** A share's comments, newest first. */
    private static StubServer.Reply comments(StubServer server, StubServer.Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : server.rows("share_comments")) {
            if (str(comment, "share_id").equals(r.param("share_id"))) {
                found.add(comment);
            }
        }
        found.sort(Comparator.comparing((JsonObject c) -> str(c, "create_time")).thenComparing(c -> c.get("id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(found, r)) {
            list.add(comment(server, comment));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.ok(result);
    }

    private static StubServer.Reply addComment(StubServer server, StubServer.Request r) {
        if (server.find("shares", "id", r.param("share_id")) == null) {
            return StubServer.reply(FAIL, "分享不存在", null);
        }
        if (text(r.param("content")).isEmpty()) {
            return StubServer.reply(FAIL, "评论内容不能为空", null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId(server, "share_comments", "id"));
        comment.addProperty("share_id", r.param("share_id"));
        comment.addProperty("partner_id", me(r));
        comment.addProperty("content", text(r.param("content")));
        comment.addProperty("create_time", now());
        comment.addProperty("reply_content", "");
        server.rows("share_comments").add(comment);
        return StubServer.ok(comment(server, comment));
    }

    /** The share's author answers a comment (a later answer replaces the earlier one). */
    private static StubServer.Reply reply(StubServer server, StubServer.Request r) {
        JsonObject comment = server.find("share_comments", "id", r.param("comment_id"));
        if (comment == null) {
            return StubServer.reply(FAIL, "评论不存在", null);
        }
        JsonObject share = server.find("shares", "id", str(comment, "share_id"));
        if (share == null || !str(share, "partner_id").equals(me(r))) {
            return StubServer.reply(FAIL, "只有分享的作者可以回复", null);
        }
        if (text(r.param("reply_content")).isEmpty()) {
            return StubServer.reply(FAIL, "回复内容不能为空", null);
        }
        comment.addProperty("reply_content", text(r.param("reply_content")));
        return StubServer.ok(comment(server, comment));
    }

    /** A partner's page: who they are, whether the partner follows them, and their shares (keyword filters). */
    private static StubServer.Reply userShares(StubServer server, StubServer.Request r, String partnerId) {
        JsonObject partner = server.find("partners", "partner_id", partnerId);
        if (partner == null) {
            return StubServer.reply(FAIL, "用户不存在", null);
        }
        JsonObject result = list(server, r, share -> str(share, "partner_id").equals(partnerId));
        author(result, partner);
        result.addProperty("is_follow", following(server, me(r), partnerId) ? 1 : 0);
        return StubServer.ok(result);
    }

    /**
     * The partners followed by the partner (mine = partner_id, theirs = follow_partner_id) or
     * following them (the other way round), latest first, with whether the partner follows each.
     */
    private static StubServer.Reply users(StubServer server, StubServer.Request r, String mine, String theirs) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject follow : server.rows("share_follows")) {
            if (str(follow, mine).equals(me(r))) {
                found.add(0, server.find("partners", "partner_id", str(follow, theirs)));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject partner : page(found, r)) {
            JsonObject user = new JsonObject();
            user.addProperty("partner_id", Integer.parseInt(str(partner, "partner_id")));
            author(user, partner);
            user.addProperty("is_follow", following(server, me(r), str(partner, "partner_id")) ? 1 : 0);
            list.add(user);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.ok(result);
    }

    /** {list}: the page of shares that pass the filter and hold the keyword, newest first. */
    private static JsonObject list(StubServer server, StubServer.Request r, Predicate<JsonObject> filter) {
        String keyword = text(r.param("keyword"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject share : server.rows("shares")) {
            if (filter.test(share) && (str(share, "title").contains(keyword) || str(share, "content").contains(keyword))) {
                found.add(share);
            }
        }
        found.sort(Comparator.comparing((JsonObject share) -> str(share, "create_time")).thenComparing(share -> share.get("id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject share : page(found, r)) {
            list.add(item(server, r, share));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /** A share as the app shows it: its author, and the counts and states as the partner sees them. */
    static JsonObject item(StubServer server, StubServer.Request r, JsonObject share) {
        String id = str(share, "id");
        JsonObject item = share.deepCopy();
        item.addProperty("partner_id", Integer.parseInt(str(share, "partner_id")));
        author(item, server.find("partners", "partner_id", str(share, "partner_id")));
        item.addProperty("thumbs_number", count(server, "share_thumbs", row -> str(row, "share_id").equals(id)));
        item.addProperty("is_thumbs", has(server, "share_thumbs", "share_id", id, "partner_id", me(r)) ? 1 : 0);
        item.addProperty("is_collection", has(server, "share_collections", "share_id", id, "partner_id", me(r)) ? 1 : 0);
        item.addProperty("is_follow", following(server, me(r), str(share, "partner_id")) ? 1 : 0);
        BigDecimal money = BigDecimal.ZERO;
        for (JsonObject reward : server.rows("share_rewards")) {
            if (str(reward, "share_id").equals(id)) {
                money = money.add(new BigDecimal(str(reward, "money")));
            }
        }
        item.addProperty("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        item.addProperty("share_url", server.baseUrl() + "share/" + id);
        return item;
    }

    /** The partner's follow, fans and share counts, counted from the rows. */
    static void counts(StubServer server, JsonObject user) {
        String id = str(user, "partner_id");
        user.addProperty("follow_number", count(server, "share_follows", row -> str(row, "partner_id").equals(id)));
        user.addProperty("fans_number", count(server, "share_follows", row -> str(row, "follow_partner_id").equals(id)));
        user.addProperty("share_number", count(server, "shares", row -> str(row, "partner_id").equals(id)));
    }

    private static JsonObject comment(StubServer server, JsonObject comment) {
        JsonObject item = comment.deepCopy();
        item.addProperty("partner_id", Integer.parseInt(str(comment, "partner_id")));
        author(item, server.find("partners", "partner_id", str(comment, "partner_id")));
        return item;
    }

    /** name, headimg, community (the address when the partner has none) and the partner's thumbs count. */
    private static void author(JsonObject into, JsonObject partner) {
        into.addProperty("name", str(partner, "name"));
        into.addProperty("headimg", str(partner, "headimg"));
        into.addProperty("community", partner.has("community") ? str(partner, "community") : str(partner, "address"));
        into.addProperty("partner_thumbs_number", partner.has("thumbs_number") ? partner.get("thumbs_number").getAsInt() : 0);
    }

    /** Page `page` (from 1) of `num` rows (10 unless asked). */
    private static List<JsonObject> page(List<JsonObject> rows, StubServer.Request r) {
        int num = Math.max(1, number(r.param("num"), 10));
        int from = (Math.max(1, number(r.param("page"), 1)) - 1) * num;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + num));
    }

    /** Adds (on) or removes the row {a: av, b: bv}; returns the change in rows: 1, -1 or 0. */
    private static int toggle(StubServer server, String table, String a, String av, String b, String bv, boolean on) {
        boolean had = has(server, table, a, av, b, bv);
        if (on && !had) {
            JsonObject row = new JsonObject();
            row.addProperty(a, av);
            row.addProperty(b, bv);
            server.rows(table).add(row);
            return 1;
        }
        if (!on && had) {
            server.rows(table).removeIf(row -> str(row, a).equals(av) && str(row, b).equals(bv));
            return -1;
        }
        return 0;
    }

    private static boolean has(StubServer server, String table, String a, String av, String b, String bv) {
        return count(server, table, row -> str(row, a).equals(av) && str(row, b).equals(bv)) > 0;
    }

    private static boolean following(StubServer server, String partnerId, String followPartnerId) {
        return has(server, "share_follows", "partner_id", partnerId, "follow_partner_id", followPartnerId);
    }

    private static int count(StubServer server, String table, Predicate<JsonObject> filter) {
        int n = 0;
        for (JsonObject row : server.rows(table)) {
            if (filter.test(row)) {
                n++;
            }
        }
        return n;
    }

    private static void count(JsonObject partner, String field, int change) {
        if (partner != null) {
            partner.addProperty(field, Math.max(0, (partner.has(field) ? partner.get(field).getAsInt() : 0) + change));
        }
    }

    private static BigDecimal amount(JsonObject partner, String field) {
        return partner.has(field) ? new BigDecimal(str(partner, field)) : BigDecimal.ZERO;
    }

    private static void add(JsonObject partner, String field, BigDecimal money) {
        partner.addProperty(field, amount(partner, field).add(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    private static JsonObject last(StubServer server, String table) {
        List<JsonObject> rows = server.rows(table);
        return rows.get(rows.size() - 1);
    }

    private static String me(StubServer.Request r) {
        return str(r.partner, "partner_id");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
