// Stand-in for the partner app's servers: the targets endpoints (month and cycle goals, summaries, team goals, thumbs).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import static stubs.server.StubServer.str;

/**
 * Goals live in the target_goals table, one row per partner and period: type "month" (period
 * yyyy-MM, a calendar month) or "cycle" (period = its Monday, yyyy-MM-dd; cycles run Monday to
 * Sunday, the cut-off day). The server's clock and the last day of each period on which a goal may
 * still be set are in target_clock; communities and inviters in target_partners, with the levels of
 * partners that have no row in partners. A missing goal, or a period closed for setting, answers
 * 31003 (month) or 31001 (cycle).
 */
final class TargetsRoutes {

    private static final String PATH = "partner/user_goal/";

    private final StubServer server;
    private final boolean month;
    private final String none;
    private final String idKey;

    private TargetsRoutes(StubServer server, boolean month) {
        this.server = server;
        this.month = month;
        none = month ? "31003" : "31001";
        idKey = month ? "month_id" : "cycle_id";
    }

    static void register(StubServer server) {
        TargetsRoutes cycle = new TargetsRoutes(server, false);
        for (TargetsRoutes t : new TargetsRoutes[]{new TargetsRoutes(server, true), cycle}) {
            String p = PATH + (t.month ? "month_" : "cycle_");
            server.authed(p + "goal", t::goal);
            server.authed(p + "insert", t::insert);
            server.authed(p + "info", t::info);
            server.authed(p + "summarize", t::summarize);
            server.authed(p + "team_goal", t::teamGoal);
            server.authed(p + "team_thumb", t::thumb);
        }
        // The server's time and the current cycle's first and last second, in seconds.
        server.authed("partner/home/get_current_time", r -> {
            Calendar now = cycle.now();
            Calendar[] period = cycle.period(now);
            JsonObject result = new JsonObject();
            result.addProperty("time", now.getTimeInMillis() / 1000);
            result.addProperty("begin_time", period[0].getTimeInMillis() / 1000);
            result.addProperty("end_time", period[1].getTimeInMillis() / 1000);
            return StubServer.ok(result);
        });
    }

    /** is_month / is_cycle of the app's user: 1 while the partner has a goal for the current month / cycle. */
    static void flags(StubServer server, JsonObject user) {
        for (TargetsRoutes t : new TargetsRoutes[]{new TargetsRoutes(server, true), new TargetsRoutes(server, false)}) {
            try {
                user.addProperty(t.month ? "is_month" : "is_cycle", t.goalOf(id(user), t.key(t.now())) == null ? 0 : 1);
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** The requester's goal of the current period with its progress; none: the period's end. */
    private StubServer.Reply goal(StubServer.Request r) throws ParseException {
        Calendar now = now();
        JsonObject goal = goalOf(id(r.partner), key(now));
        if (goal == null) {
            JsonObject result = new JsonObject();
            result.addProperty("end_time", endTime(now));
            return StubServer.reply(none, month ? "本月尚未设置目标" : "本周期尚未设置目标", result);
        }
        JsonObject result = amounts(goal);
        result.addProperty("end_time", endTime(now));
        for (String field : fields()) {
            result.addProperty(field + "_rank", complete(goal, field));
        }
        return StubServer.ok(result);
    }

    /** Sets (or resets) the requester's goal of the current period while it is open. */
    private StubServer.Reply insert(StubServer.Request r) throws ParseException {
        Calendar now = now();
        Calendar[] period = period(now);
        int day = (int) ((now.getTimeInMillis() - period[0].getTimeInMillis()) / 86400000L) + 1;
        int last = clock().get(month ? "month_closing_day" : "cycle_closing_day").getAsInt();
        if (day > last) {
            Calendar close = (Calendar) period[0].clone();
            close.add(Calendar.DAY_OF_MONTH, last - 1);
            return StubServer.reply(none, (month ? "本月" : "本周期") + "目标已于"
                    + format("M月d日", close) + "截止设置", null);
        }
        String partnerId = id(r.partner);
        JsonObject goal = goalOf(partnerId, key(now));
        if (goal == null) {
            goal = new JsonObject();
            goal.addProperty("goal_id", StubServer.nextId(server, "target_goals", "goal_id"));
            goal.addProperty("type", type());
            goal.addProperty("partner_id", partnerId);
            goal.addProperty("period", key(now));
            for (String field : fields()) {
                goal.addProperty("real_" + field, 0);
            }
            goal.add("thumbs", new JsonArray());
            server.rows("target_goals").add(goal);
        }
        for (String field : fields()) {
            goal.addProperty(field, field.equals("insert_user")
                    ? Integer.parseInt(r.param(field)) : Double.parseDouble(r.param(field)));
        }
        return StubServer.reply(StubServer.SUCCESS, "设置成功", "设置成功");
    }

    /** The share card of the requester's current goal: targets and the lead over the same level. */
    private StubServer.Reply info(StubServer.Request r) throws ParseException {
        Calendar now = now();
        JsonObject goal = goalOf(id(r.partner), key(now));
        if (goal == null) {
            return StubServer.reply(none, month ? "本月尚未设置目标" : "本周期尚未设置目标", null);
        }
        JsonObject result = profile(goal, now);
        for (String field : fields()) {
            result.add(field, goal.get(field));
            result.addProperty(field + "_rank", lead(goal, field, false));
        }
        return StubServer.ok(result);
    }

    /** The summary of a partner's goal in the period holding "time" (seconds). */
    private StubServer.Reply summarize(StubServer.Request r) throws ParseException {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis((long) Double.parseDouble(r.param("time")) * 1000L);
        JsonObject goal = goalOf(r.param("partner_id"), key(time));
        if (goal == null) {
            return StubServer.reply(none, "暂无总结报告", null);
        }
        JsonObject info = amounts(goal);
        DecimalFormat percent = new DecimalFormat("0.#");
        for (String field : fields()) {
            info.addProperty(field + "_complete", percent.format(complete(goal, field)));
            info.addProperty(field + "_rank", lead(goal, field, true));
        }
        JsonObject result = profile(goal, time);
        result.add("info", info);
        return StubServer.ok(result);
    }

    /** Own row, inviter row (empty objects when they have no goal) and a page of the team's rows. */
    private StubServer.Reply teamGoal(StubServer.Request r) throws ParseException {
        Calendar now = now();
        String me = id(r.partner);
        String inviter = str(partner(me), "invite_partner_id");
        List<JsonObject> team = new ArrayList<>();
        for (JsonObject goal : server.rows("target_goals")) {
            if (isCurrent(goal, now) && me.equals(str(partner(id(goal)), "invite_partner_id"))) {
                team.add(teamRow(goal, now, me));
            }
        }
        int size = Integer.parseInt(r.param("page_size"));
        int from = Math.min(team.size(), (Integer.parseInt(r.param("page_index")) - 1) * size);
        JsonArray list = new JsonArray();
        team.subList(from, Math.min(team.size(), from + size)).forEach(list::add);
        JsonObject result = new JsonObject();
        JsonObject own = goalOf(me, key(now));
        JsonObject up = goalOf(inviter, key(now));
        result.add("user", own == null ? new JsonObject() : teamRow(own, now, me));
        result.add("invite_user", up == null ? new JsonObject() : teamRow(up, now, me));
        result.add("list", list);
        result.addProperty("is_null", team.isEmpty() ? 1 : 0);
        return StubServer.ok(result);
    }

    /** type 1 adds the requester to the goal's thumbs (once), type 2 takes them away. */
    private StubServer.Reply thumb(StubServer.Request r) {
        JsonObject goal = null;
        for (JsonObject row : server.rows("target_goals")) {
            if (type().equals(str(row, "type")) && row.get("goal_id").getAsString().equals(r.param(idKey))) {
                goal = row;
            }
        }
        if (goal == null) {
            return StubServer.reply(none, "目标不存在", null);
        }
        JsonArray thumbs = goal.getAsJsonArray("thumbs");
        JsonPrimitive me = new JsonPrimitive(id(r.partner));
        thumbs.remove(me);
        if ("1".equals(r.param("type"))) {
            thumbs.add(me);
        }
        return StubServer.reply(StubServer.SUCCESS, "1".equals(r.param("type")) ? "扎心成功" : "已取消",
                String.valueOf(thumbs.size()));
    }

    // ---------------------------------------------------------------- rows

    private JsonObject teamRow(JsonObject goal, Calendar now, String me) {
        JsonObject row = profile(goal, now);
        row.add(idKey, goal.get("goal_id"));
        row.add("partner_id", goal.get("partner_id"));
        amounts(goal).entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        JsonArray names = new JsonArray();
        int mine = 0;
        for (JsonElement id : goal.getAsJsonArray("thumbs")) {
            JsonObject user = new JsonObject();
            user.addProperty("thumb_partner_name", str(partner(id.getAsString()), "name"));
            names.add(user);
            mine |= id.getAsString().equals(me) ? 1 : 0;
        }
        row.addProperty("is_thumb", mine);
        row.add("thumb_user", names);
        return row;
    }

    /** Who set the goal: avatar, name, community, level, and the end of its period. */
    private JsonObject profile(JsonObject goal, Calendar inPeriod) {
        JsonObject partner = partner(id(goal));
        JsonObject result = new JsonObject();
        result.addProperty("headimg", str(partner, "headimg"));
        result.addProperty("name", str(partner, "name"));
        result.addProperty("community", str(partner, "community"));
        result.addProperty("level", str(partner, "level"));
        result.addProperty("end_time", endTime(inPeriod));
        return result;
    }

    private JsonObject amounts(JsonObject goal) {
        JsonObject result = new JsonObject();
        for (String field : fields()) {
            result.add(field, goal.get(field));
            result.add("real_" + field, goal.get("real_" + field));
        }
        return result;
    }

    /**
     * The share (0-100) of the other partners of the same level with a goal in the same period
     * whose target (or, done=true, completion) is below this goal's; 100 when there are none.
     */
    private float lead(JsonObject goal, String field, boolean done) {
        String level = str(partner(id(goal)), "level");
        double mine = done ? complete(goal, field) : goal.get(field).getAsDouble();
        int others = 0;
        int below = 0;
        for (JsonObject row : server.rows("target_goals")) {
            if (row != goal && type().equals(str(row, "type")) && str(goal, "period").equals(str(row, "period"))
                    && level.equals(str(partner(id(row)), "level"))) {
                others++;
                below += (done ? complete(row, field) : row.get(field).getAsDouble()) < mine ? 1 : 0;
            }
        }
        return others == 0 ? 100f : Math.round(below * 1000f / others) / 10f;
    }

    /** real / target in percent, one decimal; a target of 0 counts as reached. */
    private static float complete(JsonObject goal, String field) {
        double target = goal.get(field).getAsDouble();
        double real = goal.get("real_" + field).getAsDouble();
        return target <= 0 ? 100f : Math.round(real * 1000 / target) / 10f;
    }

    // ---------------------------------------------------------------- periods and lookups

    private String[] fields() {
        return month ? new String[]{"income", "sell", "insert_user"} : new String[]{"income", "sell"};
    }

    private String type() {
        return month ? "month" : "cycle";
    }

    private JsonObject clock() {
        return server.rows("target_clock").get(0);
    }

    private Calendar now() throws ParseException {
        Calendar now = Calendar.getInstance();
        now.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(str(clock(), "now")));
        return now;
    }

    /** The first and the last second of the period holding the time. */
    private Calendar[] period(Calendar time) {
        Calendar begin = (Calendar) time.clone();
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) begin.clone();
        if (month) {
            begin.set(Calendar.DAY_OF_MONTH, 1);
            end.setTimeInMillis(begin.getTimeInMillis());
            end.add(Calendar.MONTH, 1);
        } else {
            while (begin.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                begin.add(Calendar.DAY_OF_MONTH, -1);
            }
            end.setTimeInMillis(begin.getTimeInMillis());
            end.add(Calendar.DAY_OF_MONTH, 7);
        }
        end.add(Calendar.SECOND, -1);
        return new Calendar[]{begin, end};
    }

    private String key(Calendar time) {
        return format(month ? "yyyy-MM" : "yyyy-MM-dd", period(time)[0]);
    }

    /** A month ends at its last second, a cycle on its cut-off day. */
    private String endTime(Calendar time) {
        return format(month ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", period(time)[1]);
    }

    private boolean isCurrent(JsonObject goal, Calendar now) {
        return type().equals(str(goal, "type")) && key(now).equals(str(goal, "period"));
    }

    private JsonObject goalOf(String partnerId, String period) {
        for (JsonObject row : server.rows("target_goals")) {
            if (type().equals(str(row, "type")) && period.equals(str(row, "period"))
                    && str(row, "partner_id").equals(partnerId)) {
                return row;
            }
        }
        return null;
    }

    /** The partner's target_partners row, with name, avatar and level from the partners table when there. */
    private JsonObject partner(String partnerId) {
        JsonObject row = server.find("target_partners", "partner_id", partnerId);
        JsonObject merged = row == null ? new JsonObject() : row.deepCopy();
        JsonObject account = server.find("partners", "partner_id", partnerId);
        if (account != null) {
            merged.add("name", account.get("name"));
            merged.add("headimg", account.get("headimg"));
            merged.add("level", account.get("level"));
        }
        return merged;
    }

    private static String id(JsonObject row) {
        return str(row, "partner_id");
    }

    private static String format(String pattern, Calendar time) {
        return new SimpleDateFormat(pattern, Locale.US).format(time.getTime());
    }
}
