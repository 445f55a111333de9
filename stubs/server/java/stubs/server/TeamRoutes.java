// Stand-in for the partner app's servers: the team endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import static stubs.server.StubServer.str;
import static stubs.server.StubServer.number;
import static stubs.server.StubServer.text;

/**
 * A partner's team and a lecturer's classes. Team members are rows of "partners" linked by
 * invite_user (the inviter's partner_id). A lecturer's terms are "teacher_terms" (times in
 * seconds); "teacher_students" puts partners into a term (firth_time / level_up_time are the days
 * of their first purchase and level-up, "" if not yet); "teacher_logs" are the lecturer's
 * follow-up notes on a student; "teacher_sales" and "teacher_activity_records" are a partner's
 * sales and activity sign-ups.
 */
final class TeamRoutes {

    static final String TERM_ENDED = "32001";
    static final String NO_TERM = "32002";
    private static final int PAGE_SIZE = 10;

    private TeamRoutes() {
    }

    static void register(StubServer server) {
        server.authed("partner/user/teamList", r -> team(server, r));
        server.authed("partner/Teacher/student_list", r -> students(server, r));
        server.authed("partner/Teacher/student_info", r -> student(server, r));
        server.authed("partner/Teacher/student_log_list", r -> logs(server, r));
        server.authed("partner/Teacher/student_log_info", r -> log(server, r));
        server.authed("partner/Teacher/student_log_insert", r -> addLog(server, r));
        server.authed("partner/Teacher/student_log_update", r -> editLog(server, r));
        server.authed("partner/Teacher/student_log_delete", r -> deleteLog(server, r));
        server.authed("partner/Teacher/sales_list", r -> page(r,
                newestFirst(of(server, "teacher_sales", r.param("partner_id"), null)), "goods_name", "money", "create_time"));
        server.authed("partner/Teacher/activity_list", r -> page(r, newestFirst(of(server, "teacher_activity_records",
                r.param("partner_id"), signIn(r.param("sign_in")))), "title", "start_time", "sign_in"));
        server.authed("partner/Teacher/sales_index", r -> salesIndex(server, r));
        server.authed("partner/Teacher/summarize_list", r -> reports(server, r));
        server.authed("partner/Teacher/summarize_info", r -> report(server, r));
        server.authed("partner/Teacher/current_firth_list", r -> checklist(server, r, true, "firth_time"));
        server.authed("partner/Teacher/total_firth_list", r -> checklist(server, r, false, "firth_time"));
        server.authed("partner/Teacher/current_level_up_list", r -> checklist(server, r, true, "level_up_time"));
        server.authed("partner/Teacher/total_level_up_list", r -> checklist(server, r, false, "level_up_time"));
        server.authed("partner/Teacher/avg_sales_list", r -> averages(server, r));
    }

    /** Records with that sign_in code (0 not signed in, 1 signed in); null = all records. */
    private static Predicate<JsonObject> signIn(String code) {
        return code == null ? null : row -> code.equals(str(row, "sign_in"));
    }

    // ---------------------------------------------------------------- team

    /** Level 1 = partners the partner invited, level 2 = partners they invited; counts of both. */
    private static StubServer.Reply team(StubServer server, StubServer.Request r) {
        List<JsonObject> one = invitedBy(server, ids(r.partner));
        List<JsonObject> two = invitedBy(server, ids(one.toArray(new JsonObject[0])));
        String keyword = text(r.param("keyword"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : "2".equals(r.param("level")) ? two : one) {
            if (str(row, "name").contains(keyword) || str(row, "phone").contains(keyword)) {
                JsonObject inviter = server.find("partners", "partner_id", str(row, "invite_user"));
                JsonObject item = copy(row, "partner_id", "name", "phone");
                item.addProperty("invite_user_name", inviter == null ? "" : str(inviter, "name"));
                item.addProperty("invite_user_phone", inviter == null ? "" : str(inviter, "phone"));
                found.add(item);
            }
        }
        JsonObject level = slice(found, number(r.param("page"), 1));
        level.addProperty("level_1", one.size());
        level.addProperty("level_2", two.size());
        JsonObject result = new JsonObject();
        result.add("list", level);
        return StubServer.ok(result);
    }

    private static List<String> ids(JsonObject... partners) {
        List<String> ids = new ArrayList<>();
        for (JsonObject partner : partners) {
            ids.add(str(partner, "partner_id"));
        }
        return ids;
    }

    private static List<JsonObject> invitedBy(StubServer server, List<String> inviters) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows("partners")) {
            if (inviters.contains(str(row, "invite_user"))) {
                found.add(row);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- students

    /** The students of the current term, newest first; 32001 with a message when there is none. */
    private static StubServer.Reply students(StubServer server, StubServer.Request r) {
        JsonObject term = currentTerm(server, r);
        if (term == null) {
            return StubServer.reply(TERM_ENDED, terms(server, r).isEmpty() ? "您暂无讲师任期" : "您的讲师任期已结束", null);
        }
        String keyword = text(r.param("keyword"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject student : studentsOf(server, term)) {
            JsonObject partner = partner(server, student);
            if (str(partner, "name").contains(keyword) || str(partner, "phone").contains(keyword)) {
                JsonObject item = copy(partner, "name", "phone");
                item.add("student_id", student.get("student_id"));
                item.add("create_time", student.get("create_time"));
                found.add(item);
            }
        }
        return StubServer.ok(slice(newestFirst(found), number(r.param("page_index"), 1)));
    }

    private static StubServer.Reply student(StubServer server, StubServer.Request r) {
        JsonObject student = myStudent(server, r, r.param("student_id"));
        if (student == null) {
            return StubServer.reply("20001", "学员不存在", null);
        }
        JsonObject partner = partner(server, student);
        JsonObject inviter = server.find("partners", "partner_id", str(partner, "invite_user"));
        JsonObject term = currentTerm(server, r);
        JsonObject result = copy(partner, "partner_id", "name", "phone", "headimg", "level", "community");
        result.add("student_id", student.get("student_id"));
        result.addProperty("invite_user", inviter == null ? 0 : inviter.get("partner_id").getAsInt());
        result.addProperty("invite_user_name", inviter == null ? "" : str(inviter, "name"));
        result.addProperty("invite_user_phone", inviter == null ? "" : str(inviter, "phone"));
        result.addProperty("invite_user_level", inviter == null ? "" : str(inviter, "level"));
        // Only students of the running term are still followed up by their lecturer.
        boolean followed = term != null && str(term, "uuid").equals(str(student, "term_uuid"));
        result.addProperty("teacher_status", followed ? 1 : 0);
        result.addProperty("firth", str(student, "firth_time").isEmpty() ? "未首购" : str(student, "firth_time"));
        result.addProperty("level_up", str(student, "level_up_time").isEmpty() ? "未晋级" : str(student, "level_up_time"));
        result.addProperty("sales", (int) sales(server, student, termOf(server, student)));
        return StubServer.ok(result);
    }

    // ---------------------------------------------------------------- follow-up logs

    private static StubServer.Reply logs(StubServer server, StubServer.Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows("teacher_logs")) {
            if (mine(r, row) && str(row, "student_id").equals(r.param("student_id"))) {
                found.add(row);
            }
        }
        return page(r, newestFirst(found), "log_id", "content", "create_time");
    }

    private static StubServer.Reply log(StubServer server, StubServer.Request r) {
        JsonObject row = myLog(server, r);
        return row == null ? StubServer.reply("20001", "日志不存在", null)
                : StubServer.ok(copy(row, "content", "create_time"));
    }

    private static StubServer.Reply addLog(StubServer server, StubServer.Request r) {
        if (text(r.param("content")).isEmpty()) {
            return StubServer.reply("10001", "请填写日志内容", null);
        }
        if (myStudent(server, r, r.param("student_id")) == null) {
            return StubServer.reply("20001", "学员不存在", null);
        }
        int id = 0;
        for (JsonObject row : server.rows("teacher_logs")) {
            id = Math.max(id, row.get("log_id").getAsInt());
        }
        JsonObject row = new JsonObject();
        row.addProperty("log_id", id + 1);
        row.addProperty("student_id", r.param("student_id"));
        row.add("partner_id", r.partner.get("partner_id"));
        row.addProperty("content", text(r.param("content")));
        row.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        server.rows("teacher_logs").add(row);
        return StubServer.reply(StubServer.SUCCESS, "添加成功", String.valueOf(id + 1));
    }

    private static StubServer.Reply editLog(StubServer server, StubServer.Request r) {
        JsonObject row = myLog(server, r);
        if (row == null) {
            return StubServer.reply("20001", "日志不存在", null);
        }
        if (text(r.param("content")).isEmpty()) {
            return StubServer.reply("10001", "请填写日志内容", null);
        }
        row.addProperty("content", text(r.param("content")));
        return StubServer.reply(StubServer.SUCCESS, "修改成功", "");
    }

    private static StubServer.Reply deleteLog(StubServer server, StubServer.Request r) {
        JsonObject row = myLog(server, r);
        if (row == null) {
            return StubServer.reply("20001", "日志不存在", null);
        }
        server.rows("teacher_logs").remove(row);
        return StubServer.reply(StubServer.SUCCESS, "删除成功", "");
    }

    private static JsonObject myLog(StubServer server, StubServer.Request r) {
        JsonObject row = server.find("teacher_logs", "log_id", r.param("log_id"));
        return row != null && mine(r, row) ? row : null;
    }

    // ---------------------------------------------------------------- sales board and lists

    /** The current term's figures; 32001 once the last term is over, 32002 with no term at all. */
    private static StubServer.Reply salesIndex(StubServer server, StubServer.Request r) {
        JsonObject term = currentTerm(server, r);
        if (term == null) {
            return terms(server, r).isEmpty() ? StubServer.reply(NO_TERM, "您暂无讲师任期", null)
                    : StubServer.reply(TERM_ENDED, "您的讲师任期已结束", null);
        }
        List<JsonObject> students = studentsOf(server, term);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject each : terms(server, r)) {
            all.addAll(studentsOf(server, each));
        }
        int sold = 0;
        double total = 0;
        for (JsonObject student : students) {
            double sales = sales(server, student, term);
            sold += sales > 0 ? 1 : 0;
            total += sales;
        }
        int levelUp = count(students, "level_up_time");
        JsonObject result = copy(term, "class_name");
        result.addProperty("start_time", day(term.get("start_time").getAsLong()));
        result.addProperty("end_time", day(term.get("end_time").getAsLong()));
        result.addProperty("student_count", String.valueOf(students.size()));
        result.addProperty("sales_count", String.valueOf(sold));
        result.addProperty("sales_rate", rate(sold, students.size()));
        result.addProperty("level_up_rate", rate(levelUp, students.size()));
        result.addProperty("firth_count", String.valueOf(count(students, "firth_time")));
        result.addProperty("total_firth_count", String.valueOf(count(all, "firth_time")));
        result.addProperty("level_up_count", String.valueOf(levelUp));
        result.addProperty("total_level_up_count", String.valueOf(count(all, "level_up_time")));
        result.addProperty("avg_sales", students.isEmpty() ? 0 : Math.round(total * 100 / students.size()) / 100.0);
        return StubServer.ok(result);
    }

    /** Students of the current term (or of every term) whose first purchase / level-up is done. */
    private static StubServer.Reply checklist(StubServer server, StubServer.Request r, boolean current, String done) {
        List<JsonObject> terms = new ArrayList<>();
        if (current) {
            JsonObject term = currentTerm(server, r);
            if (term != null) {
                terms.add(term);
            }
        } else {
            terms.addAll(terms(server, r));
        }
        String keyword = text(r.param("keyword"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject term : terms) {
            for (JsonObject student : studentsOf(server, term)) {
                JsonObject partner = partner(server, student);
                boolean matches = str(partner, "name").contains(keyword) || str(partner, "phone").contains(keyword);
                if (!str(student, done).isEmpty() && matches) {
                    JsonObject item = copy(partner, "name", "phone");
                    item.add("student_id", student.get("student_id"));
                    item.add("time", student.get(done));
                    found.add(item);
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject row) -> str(row, "time")).reversed());
        return StubServer.ok(slice(found, number(r.param("page_index"), 1)));
    }

    /** The current term's students by their sales in the term, highest first. */
    private static StubServer.Reply averages(StubServer server, StubServer.Request r) {
        JsonObject term = currentTerm(server, r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject student : term == null ? new ArrayList<JsonObject>() : studentsOf(server, term)) {
            JsonObject item = copy(partner(server, student), "name", "phone");
            item.addProperty("sales", sales(server, student, term));
            found.add(item);
        }
        found.sort(Comparator.comparing((JsonObject row) -> row.get("sales").getAsDouble()).reversed());
        return StubServer.ok(slice(found, number(r.param("page_index"), 1)));
    }

    // ---------------------------------------------------------------- term reports

    /** Page page_index (from 1) of the lecturer's finished terms, latest first. */
    private static StubServer.Reply reports(StubServer server, StubServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> terms = terms(server, r);
        terms.sort(Comparator.comparing((JsonObject row) -> row.get("end_time").getAsLong()).reversed());
        for (JsonObject term : terms) {
            if (term.get("end_time").getAsLong() < now()) {
                list.add(copy(term, "uuid", "class_name", "start_time", "end_time"));
            }
        }
        return StubServer.ok(slice(list, number(r.param("page_index"), 1)));
    }

    /** A finished term: the lecturer, the term's totals and, per month, how many students had sold by its end. */
    private static StubServer.Reply report(StubServer server, StubServer.Request r) {
        JsonObject term = server.find("teacher_terms", "uuid", r.param("uuid"));
        if (term == null || !mine(r, term)) {
            return StubServer.reply("20001", "报告不存在", null);
        }
        List<JsonObject> students = studentsOf(server, term);
        JsonObject result = copy(r.partner, "headimg", "name");
        result.add("community", r.partner.get("address"));
        for (String key : new String[]{"class_name", "start_time", "end_time"}) {
            result.add(key, term.get(key));
        }
        int firth = count(students, "firth_time");
        int levelUp = count(students, "level_up_time");
        result.addProperty("student_count", students.size());
        result.addProperty("total_firth_count", firth);
        result.addProperty("firth_rate", rate(firth, students.size()));
        result.addProperty("total_level_up_count", levelUp);
        result.addProperty("level_up_rate", rate(levelUp, students.size()));
        JsonArray periods = new JsonArray();
        long start = term.get("start_time").getAsLong();
        long end = term.get("end_time").getAsLong();
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(start * 1000);
        while (month.getTimeInMillis() / 1000 <= end) {
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
            month.add(Calendar.MONTH, 1);
            long periodEnd = Math.min(end, month.getTimeInMillis() / 1000 - 1);
            int sold = 0;
            for (JsonObject student : students) {
                sold += sales(server, student, start, periodEnd) > 0 ? 1 : 0;
            }
            JsonObject period = new JsonObject();
            period.addProperty("end_time", day(periodEnd));
            period.addProperty("sales_num", sold);
            period.addProperty("sales_rate", rate(sold, students.size()));
            periods.add(period);
        }
        result.add("list", periods);
        return StubServer.ok(result);
    }

    // ---------------------------------------------------------------- terms, students and sales

    private static List<JsonObject> terms(StubServer server, StubServer.Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject term : server.rows("teacher_terms")) {
            if (mine(r, term)) {
                found.add(term);
            }
        }
        return found;
    }

    private static JsonObject currentTerm(StubServer server, StubServer.Request r) {
        for (JsonObject term : terms(server, r)) {
            if (term.get("start_time").getAsLong() <= now() && now() <= term.get("end_time").getAsLong()) {
                return term;
            }
        }
        return null;
    }

    private static List<JsonObject> studentsOf(StubServer server, JsonObject term) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject student : server.rows("teacher_students")) {
            if (str(student, "term_uuid").equals(str(term, "uuid"))) {
                found.add(student);
            }
        }
        return found;
    }

    /** A student of one of the requesting lecturer's terms, or null. */
    private static JsonObject myStudent(StubServer server, StubServer.Request r, String studentId) {
        JsonObject student = server.find("teacher_students", "student_id", studentId);
        JsonObject term = student == null ? null : termOf(server, student);
        return term != null && mine(r, term) ? student : null;
    }

    private static JsonObject termOf(StubServer server, JsonObject student) {
        return server.find("teacher_terms", "uuid", str(student, "term_uuid"));
    }

    private static JsonObject partner(StubServer server, JsonObject row) {
        return server.find("partners", "partner_id", str(row, "partner_id"));
    }

    private static double sales(StubServer server, JsonObject student, JsonObject term) {
        return sales(server, student, term.get("start_time").getAsLong(), term.get("end_time").getAsLong());
    }

    /** The sum of the student's sales made between two times (seconds). */
    private static double sales(StubServer server, JsonObject student, long from, long to) {
        double sum = 0;
        for (JsonObject sale : of(server, "teacher_sales", str(student, "partner_id"), null)) {
            long at = seconds(str(sale, "create_time"));
            if (from <= at && at <= to) {
                sum += sale.get("money").getAsDouble();
            }
        }
        return sum;
    }

    private static int count(List<JsonObject> students, String done) {
        int n = 0;
        for (JsonObject student : students) {
            n += str(student, done).isEmpty() ? 0 : 1;
        }
        return n;
    }

    // ---------------------------------------------------------------- helpers

    /** The rows of a table that belong to a partner and pass the filter (null = all of them). */
    private static List<JsonObject> of(StubServer server, String table, String partnerId, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows(table)) {
            if (str(row, "partner_id").equals(partnerId) && (filter == null || filter.test(row))) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, row.has("start_time") ? "start_time" : "create_time"))
                .reversed());
        return rows;
    }

    /** Page page_index (from 1) of the rows, with only the given fields. */
    private static StubServer.Reply page(StubServer.Request r, List<JsonObject> rows, String... fields) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(copy(row, fields));
        }
        return StubServer.ok(slice(items, number(r.param("page_index"), 1)));
    }

    /** {"list": page of PAGE_SIZE rows}. */
    private static JsonObject slice(List<JsonObject> rows, int page) {
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < rows.size() && list.size() < PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static JsonObject copy(JsonObject row, String... fields) {
        JsonObject item = new JsonObject();
        for (String field : fields) {
            JsonElement value = row.get(field);
            item.add(field, value);
        }
        return item;
    }

    private static boolean mine(StubServer.Request r, JsonObject row) {
        return str(row, "partner_id").equals(str(r.partner, "partner_id"));
    }

    private static String rate(int part, int whole) {
        return whole == 0 ? "0" : String.format(Locale.US, "%.1f", part * 100.0 / whole);
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
