// Stand-in for the partner app's servers: the classroom endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import static stubs.server.StubServer.str;
import static stubs.server.StubServer.number;
import static stubs.server.StubServer.nextId;

/**
 * Courses, questions and answers, activities and what a partner keeps of them. Tables: "banners"
 * (type 1 activities / 2 classroom, img_src, url), "courses" (id, title, img, author, release_time,
 * content, browse_number), "course_thumbs" and "course_collections" (course_id, partner_id),
 * "course_comments" (id, course_id, partner_id, content, create_time), "course_qas" (id, title,
 * content, browse_number, create_time), "course_qa_thumbs" and "course_qa_collections"
 * (course_qa_id, partner_id), "hot_words" (keyword), "activities" (id, title, img, content,
 * enroll_end_time, start_time, end_time, address, latitude, longitude, money, applicants) and
 * "activity_enrolls" (id, activity_id, partner_id, number, sign_in, create_time, update_time).
 * Collections of shares are the shares area's "share_collections". An activity's status follows
 * the clock: 1 enrolling until enroll_end_time, 2 closed until start_time, 3 running until
 * end_time, then 4 ended.
 */
final class ClassroomRoutes {
    private static final String FAIL = "20001";

    private ClassroomRoutes() {
    }

    static void register(StubServer server) {
        server.authed("partner/banner/index", r -> banners(server, r));
        server.authed("partner/Course/index", r -> ok(page(server, r, "courses", row -> has(row, "title", r), row -> course(server, r, row))));
        server.authed("partner/Course/info", r -> info(server, r, "courses", "course_id"));
        server.authed("partner/Course/course_thumbs", r -> toggle(server, r, "courses", "course_id", "course_thumbs"));
        server.authed("partner/Course/course_collection", r -> toggle(server, r, "courses", "course_id", "course_collections"));
        server.authed("partner/Course/add_comments", r -> addComment(server, r));
        server.authed("partner/Course/comment_lists", r -> ok(page(server, r, "course_comments",
                row -> str(row, "course_id").equals(r.param("course_id")), row -> comment(server, row))));
        server.authed("partner/Course/qa", r -> ok(page(server, r, "course_qas", row -> has(row, "title", r), row -> qa(server, r, row))));
        server.authed("partner/Course/qa_info", r -> info(server, r, "course_qas", "course_qa_id"));
        server.authed("partner/Course/course_qa_thumbs", r -> toggle(server, r, "course_qas", "course_qa_id", "course_qa_thumbs"));
        server.authed("partner/Course/course_qa_collection", r -> toggle(server, r, "course_qas", "course_qa_id", "course_qa_collections"));
        server.authed("partner/Course/hot_search", r -> hotWords(server));
        server.authed("partner/user_center/collection_course", r -> collected(server, r, "course_collections", "course_id", "courses",
                row -> course(server, r, row)));
        server.authed("partner/user_center/collection_qa", r -> collected(server, r, "course_qa_collections", "course_qa_id", "course_qas",
                row -> qa(server, r, row)));
        server.authed("partner/user_center/collection_share", r -> collected(server, r, "share_collections", "share_id", "shares",
                row -> SharesRoutes.item(server, r, row)));
        server.authed("partner/Activity/index", r -> ok(page(server, r, "activities", row -> has(row, "title", r), row -> activity(server, r, row))));
        server.authed("partner/Activity/info", r -> activityInfo(server, r));
        server.authed("partner/Activity/enroll", r -> enroll(server, r));
        server.authed("partner/Activity/enroll_info", r -> enrollInfo(server, r));
        server.authed("partner/Activity/sign_in", r -> signIn(server, r));
        server.authed("partner/user_center/my_activities", r -> myActivities(server, r));
    }

    private static StubServer.Reply banners(StubServer server, StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject banner : server.rows("banners")) {
            if (str(banner, "type").equals(r.param("type"))) {
                list.add(banner);
            }
        }
        return ok(list);
    }

    /** A course or question with the partner's like and collection; each call counts as a view. */
    private static StubServer.Reply info(StubServer server, StubServer.Request r, String table, String key) {
        JsonObject row = server.find(table, "id", r.param(key));
        if (row == null) {
            return StubServer.reply(FAIL, "内容不存在", null);
        }
        row.addProperty("browse_number", row.get("browse_number").getAsInt() + 1);
        JsonObject item = table.equals("courses") ? course(server, r, row) : qa(server, r, row);
        item.addProperty("share_url", server.baseUrl() + table + "/" + str(row, "id"));
        return StubServer.ok(item);
    }

    /** type 1 adds the partner's like or collection of the course or question, 2 takes it back. */
    private static StubServer.Reply toggle(StubServer server, StubServer.Request r, String table, String key, String marks) {
        JsonObject row = server.find(table, "id", r.param(key));
        if (row == null) {
            return StubServer.reply(FAIL, "内容不存在", null);
        }
        server.rows(marks).removeIf(mark -> str(mark, key).equals(str(row, "id")) && str(mark, "partner_id").equals(me(r)));
        if ("1".equals(r.param("type"))) {
            JsonObject mark = new JsonObject();
            mark.addProperty(key, str(row, "id"));
            mark.addProperty("partner_id", me(r));
            mark.addProperty("create_time", now());
            server.rows(marks).add(mark);
        }
        return StubServer.ok(table.equals("courses") ? course(server, r, row) : qa(server, r, row));
    }

    private static StubServer.Reply addComment(StubServer server, StubServer.Request r) {
        if (server.find("courses", "id", r.param("course_id")) == null) {
            return StubServer.reply(FAIL, "课程不存在", null);
        }
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.isEmpty()) {
            return StubServer.reply(FAIL, "评论内容不能为空", null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId(server, "course_comments", "id"));
        comment.addProperty("course_id", r.param("course_id"));
        comment.addProperty("partner_id", me(r));
        comment.addProperty("content", content);
        comment.addProperty("create_time", now());
        server.rows("course_comments").add(comment);
        return StubServer.ok("评论成功");
    }

    private static StubServer.Reply hotWords(StubServer server) {
        JsonArray list = new JsonArray();
        for (JsonObject word : server.rows("hot_words")) {
            list.add(str(word, "keyword"));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.ok(result);
    }

    /** The partner's collected rows of `table` (marks in `marks`), latest collected first, keyword in the title. */
    private static StubServer.Reply collected(StubServer server, StubServer.Request r, String marks, String key, String table,
                                              java.util.function.Function<JsonObject, JsonObject> show) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject mark : server.rows(marks)) {
            JsonObject row = server.find(table, "id", str(mark, key));
            if (str(mark, "partner_id").equals(me(r)) && row != null && (has(row, "title", r) || has(row, "content", r))) {
                found.add(0, row);
            }
        }
        return ok(show(found, r, show));
    }

    private static StubServer.Reply activityInfo(StubServer server, StubServer.Request r) {
        JsonObject activity = server.find("activities", "id", r.param("activity_id"));
        if (activity == null) {
            return StubServer.reply(FAIL, "活动不存在", null);
        }
        JsonObject item = activity(server, r, activity);
        JsonObject enroll = myEnroll(server, r, str(activity, "id"));
        item.addProperty("is_enroll", enroll == null ? 0 : 1);
        item.addProperty("enroll_id", enroll == null ? "" : str(enroll, "id"));
        item.addProperty("share_url", server.baseUrl() + "activities/" + str(activity, "id"));
        return StubServer.ok(item);
    }

    /** Enrols the partner with `number` people (1 to 3) while places are left; once per partner. */
    private static StubServer.Reply enroll(StubServer server, StubServer.Request r) {
        JsonObject activity = server.find("activities", "id", r.param("activity_id"));
        if (activity == null) {
            return StubServer.reply(FAIL, "活动不存在", null);
        }
        if (myEnroll(server, r, str(activity, "id")) != null) {
            return StubServer.reply(FAIL, "您已报名该活动", null);
        }
        if (status(activity) != 1) {
            return StubServer.reply(FAIL, "报名已截止", null);
        }
        int number = number(r.param("number"), 0);
        if (number < 1 || number > 3) {
            return StubServer.reply(FAIL, "每次最多报名3人", null);
        }
        if (enrolled(server, str(activity, "id")) + number > activity.get("applicants").getAsInt()) {
            return StubServer.reply(FAIL, "报名人数超出限制", null);
        }
        JsonObject enroll = new JsonObject();
        enroll.addProperty("id", nextId(server, "activity_enrolls", "id"));
        enroll.addProperty("activity_id", str(activity, "id"));
        enroll.addProperty("partner_id", me(r));
        enroll.addProperty("number", number);
        enroll.addProperty("sign_in", 0);
        enroll.addProperty("create_time", now());
        enroll.addProperty("update_time", now());
        server.rows("activity_enrolls").add(enroll);
        JsonObject result = new JsonObject();
        result.addProperty("enroll_id", enroll.get("id").getAsInt());
        return StubServer.ok(result);
    }

    private static StubServer.Reply enrollInfo(StubServer server, StubServer.Request r) {
        JsonObject enroll = server.find("activity_enrolls", "id", r.param("enroll_id"));
        if (enroll == null || !str(enroll, "partner_id").equals(me(r))) {
            return StubServer.reply(FAIL, "报名信息不存在", null);
        }
        return StubServer.ok(enrollItem(server, enroll));
    }

    /** Checks the partner in at the activity whose code was scanned, once, before the activity has ended. */
    private static StubServer.Reply signIn(StubServer server, StubServer.Request r) {
        JsonObject enroll = server.find("activity_enrolls", "id", r.param("enroll_id"));
        if (enroll == null || !str(enroll, "partner_id").equals(me(r)) || !str(enroll, "activity_id").equals(r.param("activity_id"))) {
            return StubServer.reply(FAIL, "您报名的不是这个活动哦", null);
        }
        if (enroll.get("sign_in").getAsInt() == 1) {
            return StubServer.reply(FAIL, "您已签到", null);
        }
        if (status(server.find("activities", "id", str(enroll, "activity_id"))) == 4) {
            return StubServer.reply(FAIL, "活动已结束", null);
        }
        enroll.addProperty("sign_in", 1);
        enroll.addProperty("update_time", now());
        return StubServer.ok(new JsonObject());
    }

    /** The partner's enrolments: type 1 activities not started yet, 2 running, 3 ended; latest enrolment first. */
    private static StubServer.Reply myActivities(StubServer server, StubServer.Request r) {
        int type = number(r.param("type"), 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject enroll : server.rows("activity_enrolls")) {
            int status = status(server.find("activities", "id", str(enroll, "activity_id")));
            int group = status == 4 ? 3 : status == 3 ? 2 : 1;
            if (str(enroll, "partner_id").equals(me(r)) && group == type) {
                found.add(0, enroll);
            }
        }
        return ok(show(found, r, enroll -> enrollItem(server, enroll)));
    }

    private static JsonObject enrollItem(StubServer server, JsonObject enroll) {
        JsonObject activity = server.find("activities", "id", str(enroll, "activity_id"));
        JsonObject item = new JsonObject();
        item.addProperty("enroll_id", enroll.get("id").getAsInt());
        item.addProperty("activity_id", activity.get("id").getAsInt());
        item.addProperty("status", status(activity));
        for (String field : new String[]{"title", "start_time", "end_time", "address", "latitude", "longitude"}) {
            item.addProperty(field, str(activity, field));
        }
        int number = enroll.get("number").getAsInt();
        item.addProperty("enroll_money", new java.math.BigDecimal(str(activity, "money")).multiply(new java.math.BigDecimal(number)).toPlainString());
        item.addProperty("activity_enroll_applicants", enrolled(server, str(activity, "id")));
        item.addProperty("applicants", activity.get("applicants").getAsInt());
        item.addProperty("enroll_applicants", number);
        item.addProperty("sign_in", enroll.get("sign_in").getAsInt());
        item.addProperty("update_time", str(enroll, "update_time"));
        return item;
    }

    private static JsonObject activity(StubServer server, StubServer.Request r, JsonObject activity) {
        JsonObject item = activity.deepCopy();
        item.addProperty("status", status(activity));
        item.addProperty("enroll_applicants", enrolled(server, str(activity, "id")));
        return item;
    }

    private static JsonObject course(StubServer server, StubServer.Request r, JsonObject course) {
        return marked(server, r, course, "course_id", "course_thumbs", "course_collections");
    }

    private static JsonObject qa(StubServer server, StubServer.Request r, JsonObject qa) {
        return marked(server, r, qa, "course_qa_id", "course_qa_thumbs", "course_qa_collections");
    }

    /** The row with its likes count and whether the partner likes and collected it. */
    private static JsonObject marked(StubServer server, StubServer.Request r, JsonObject row, String key, String thumbs, String collections) {
        JsonObject item = row.deepCopy();
        String id = str(row, "id");
        int count = 0;
        boolean mine = false;
        for (JsonObject thumb : server.rows(thumbs)) {
            if (str(thumb, key).equals(id)) {
                count++;
                mine |= str(thumb, "partner_id").equals(me(r));
            }
        }
        item.addProperty("thumbs_number", count);
        item.addProperty("is_thumbs", mine ? 1 : 0);
        boolean collected = false;
        for (JsonObject mark : server.rows(collections)) {
            collected |= str(mark, key).equals(id) && str(mark, "partner_id").equals(me(r));
        }
        item.addProperty("is_collection", collected ? 1 : 0);
        return item;
    }

    private static JsonObject comment(StubServer server, JsonObject comment) {
        JsonObject item = comment.deepCopy();
        JsonObject partner = server.find("partners", "partner_id", str(comment, "partner_id"));
        item.addProperty("name", partner == null ? "" : str(partner, "name"));
        item.addProperty("headimg", partner == null ? "" : str(partner, "headimg"));
        return item;
    }

    /** {list}: the page of rows of `table` that pass the filter, newest (highest id) first. */
    private static JsonObject page(StubServer server, StubServer.Request r, String table, Predicate<JsonObject> filter,
                                   java.util.function.Function<JsonObject, JsonObject> show) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows(table)) {
            if (filter.test(row)) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparing((JsonObject row) -> row.get("id").getAsInt()).reversed());
        return show(found, r, show);
    }

    /** Page `page` (from 1) of 10 rows, each shown by `show`, as {list}. */
    private static JsonObject show(List<JsonObject> rows, StubServer.Request r, java.util.function.Function<JsonObject, JsonObject> show) {
        int from = (Math.max(1, number(r.param("page"), 1)) - 1) * 10;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + 10); i++) {
            list.add(show.apply(rows.get(i)));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static StubServer.Reply ok(Object result) {
        if (result instanceof JsonArray) {
            JsonObject list = new JsonObject();
            list.add("list", (JsonArray) result);
            return StubServer.ok(list);
        }
        return StubServer.ok(result);
    }

    private static int status(JsonObject activity) {
        String now = now();
        if (now.compareTo(str(activity, "enroll_end_time")) < 0) {
            return 1;
        }
        if (now.compareTo(str(activity, "start_time")) < 0) {
            return 2;
        }
        return now.compareTo(str(activity, "end_time")) < 0 ? 3 : 4;
    }

    private static int enrolled(StubServer server, String activityId) {
        int n = 0;
        for (JsonObject enroll : server.rows("activity_enrolls")) {
            if (str(enroll, "activity_id").equals(activityId)) {
                n += enroll.get("number").getAsInt();
            }
        }
        return n;
    }

    private static JsonObject myEnroll(StubServer server, StubServer.Request r, String activityId) {
        for (JsonObject enroll : server.rows("activity_enrolls")) {
            if (str(enroll, "activity_id").equals(activityId) && str(enroll, "partner_id").equals(me(r))) {
                return enroll;
            }
        }
        return null;
    }

    /** Whether the row's field holds the request's keyword (always, without one). */
    private static boolean has(JsonObject row, String field, StubServer.Request r) {
        return r.param("keyword") == null || str(row, field).contains(r.param("keyword").trim());
    }

    private static String me(StubServer.Request r) {
        return str(r.partner, "partner_id");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
