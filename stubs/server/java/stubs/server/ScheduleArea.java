// Stand-in for the app's API server: the schedules' calls.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schedules: each schedule with its owner, members and their answers (joinValue
 * 0 asked, 1 attends, 2 absent, 3 asked again after a change) and comments; a repeating schedule is
 * a series of schedules sharing its first one's id (parentSid). What a member removed from its list,
 * turned the push off for or last viewed is kept per member. Times are epoch milliseconds.
 */
public final class ScheduleArea extends Area {
    static final int ROLE_INVALID = 1024;
    static final int NOT_MEMBER = 1025;

    /** A member's answer to a schedule. */
    public static final class Member implements Serializable {
        public final String cid;
        public int joinValue;
        public String comment = "";
        public String role = "";

        Member(String cid, int joinValue) {
            this.cid = cid;
            this.joinValue = joinValue;
        }
    }

    /** One schedule (one date of a series). */
    public static final class Schedule implements Serializable {
        public final String sid;
        public String parentSid;
        public String cid;
        public String title;
        public String comment = "";
        public String rid;
        public long startTime;
        public long endTime;
        public int category = 1;
        public boolean closed;
        public boolean canceled;
        public long updatedAt;
        public long scheduleDeletedAt;
        /** The series' repeat rule: its count, type (1 daily, 2 weekly, 3 monthly), week days and month day. */
        public int repeatType;
        public List<Integer> repeatDays = new ArrayList<>();
        public int repeatDay;
        public final Map<String, Member> members = new LinkedHashMap<>();
        public final Set<String> removedBy = new HashSet<>();
        public final Set<String> pushOff = new HashSet<>();
        public final Map<String, Long> lastViewed = new HashMap<>();

        Schedule(String sid, String cid, String title, long startTime, long endTime) {
            this.sid = sid;
            this.parentSid = sid;
            this.cid = cid;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
            this.updatedAt = System.currentTimeMillis();
        }

        Member member(String cid) {
            return members.get(cid);
        }
    }

    /** The schedules, and the reports of schedules and comments received. */
    public static final class ScheduleState implements Serializable {
        public final List<Schedule> schedules = new ArrayList<>();
        public final List<Map<String, Object>> reports = new ArrayList<>();

        ScheduleState() {
            String ada = "10000001";
            String cid = "30000001";
            String eve = "30000002";
            Schedule raid = add(new Schedule("sch-0001", cid, "Raid Night", at(1, 20), at(1, 22)), cid, 1, ada, 0, eve, 1);
            raid.category = 2;
            raid.rid = "g-0001";
            raid.comment = "Bring potions";
            raid.member(eve).comment = "Ready to tank";
            raid.member(eve).role = "PLD";
            Schedule crafting = add(new Schedule("sch-0002", ada, "Crafting Hour", at(2, 18), at(2, 19)), ada, 1, eve, 2);
            crafting.category = 3;
            crafting.member(eve).comment = "Busy that day";
            add(new Schedule("sch-0003", ada, "Map Hunt", at(3, 21), at(3, 22)), ada, 1);
            // A weekly series of three, owned by Eve.
            for (int week = 0; week < 3; week++) {
                Schedule trial = add(new Schedule("sch-000" + (4 + week), eve, "Weekly Trial", at(4 + 7 * week, 21), at(4 + 7 * week, 23)), eve, 1, ada, 0);
                trial.parentSid = "sch-0004";
                trial.repeatType = 2;
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(trial.startTime);
                trial.repeatDays = new ArrayList<>(List.of(day.get(Calendar.DAY_OF_WEEK) - 1));
            }
            add(new Schedule("sch-0007", ada, "Old Meetup", at(-2, 20), at(-2, 21)), ada, 1, cid, 1);
        }

        private Schedule add(Schedule s, Object... members) {
            for (int i = 0; i < members.length; i += 2) {
                s.members.put((String) members[i], new Member((String) members[i], (Integer) members[i + 1]));
            }
            schedules.add(s);
            return s;
        }

        public Schedule find(String sid) {
            for (Schedule s : schedules) {
                if (s.sid.equals(sid)) {
                    return s;
                }
            }
            return null;
        }

        /** The dates of the series that s belongs to, earliest first. */
        List<Schedule> series(Schedule s) {
            List<Schedule> list = new ArrayList<>();
            for (Schedule other : schedules) {
                if (other.parentSid.equals(s.parentSid)) {
                    list.add(other);
                }
            }
            list.sort(Comparator.comparingLong(x -> x.startTime));
            return list;
        }
    }

    /** The hour on the day `days` from today. */
    static long at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The schedules as the server keeps them now (for tests and other areas). */
    public static ScheduleState schedules(ServerState state) {
        synchronized (state) {
            return state.area(ScheduleState.class, ScheduleState::new);
        }
    }

    @Override
    boolean route(Call call) throws IOException {
        if (!call.path.equals("/schedules") && !call.path.startsWith("/schedules/") && !call.path.startsWith("/reports/schedules")) {
            return false;
        }
        if (call.noCharacter(call.chosen)) {
            return true;
        }
        ScheduleState state = call.state.area(ScheduleState.class, ScheduleState::new);
        String me = call.chosen.id;
        long now = System.currentTimeMillis();
        if (call.is("GET", "/schedules/history")) {
            long end = Long.parseLong(call.query.getOrDefault("endTime", String.valueOf(Long.MAX_VALUE)));
            int cursor = Integer.parseInt(call.query.getOrDefault("cursor", "0"));
            int limit = Integer.parseInt(call.query.getOrDefault("limit", "500"));
            List<Schedule> mine = new ArrayList<>();
            for (Schedule s : state.schedules) {
                if (s.members.containsKey(me) && !s.removedBy.contains(me) && s.startTime < end) {
                    mine.add(s);
                }
            }
            mine.sort(Comparator.comparingLong(s -> s.startTime));
            call.json(listPage(state, mine, me, cursor, limit));
            return true;
        }
        if (call.is("GET", "/schedules/chatrooms/{rid}/history")) {
            int cursor = Integer.parseInt(call.query.getOrDefault("cursor", "0"));
            int limit = Integer.parseInt(call.query.getOrDefault("limit", "500"));
            List<Schedule> room = new ArrayList<>();
            for (Schedule s : state.schedules) {
                if (call.segment(2).equals(s.rid) && s.scheduleDeletedAt == 0) {
                    room.add(s);
                }
            }
            room.sort(Comparator.comparingLong(s -> s.startTime));
            call.json(listPage(state, room, me, cursor, limit));
            return true;
        }
        if (call.is("GET", "/schedules/upcoming")) {
            // The chat room's next schedule and how many of its members have yet to answer.
            Schedule next = null;
            for (Schedule s : state.schedules) {
                if (call.query.getOrDefault("server", "").equals(s.rid) && !s.canceled && s.scheduleDeletedAt == 0
                        && s.startTime >= now && (next == null || s.startTime < next.startTime)) {
                    next = s;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            if (next != null) {
                answer.put("schedule", cached(state, next, me));
                answer.put("waitingReplyCount", count(next, 0) + count(next, 3));
            }
            call.json(answer);
            return true;
        }
        if (call.is("POST", "/schedules")) {
            create(call, state, me, now);
            return true;
        }
        if (call.is("POST", "/reports/schedules") || call.is("POST", "/reports/schedules/{sid}/comments")) {
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("reporter", me);
            report.put("sid", call.path.endsWith("/comments") ? call.segment(2) : call.query.getOrDefault("userId", ""));
            report.put("body", call.body());
            state.reports.add(report);
            call.empty();
            return true;
        }
        Schedule schedule = state.find(call.segment(1));
        if (schedule == null || !schedule.members.containsKey(me)) {
            call.error(400, NOT_MEMBER);
            return true;
        }
        boolean owner = schedule.cid.equals(me);
        if (call.is("GET", "/schedules/{sid}")) {
            schedule.lastViewed.put(me, now);
            call.json(listing(state, schedule, me));
        } else if (call.is("PUT", "/schedules/{sid}/entries")) {
            answer(call, state, schedule, me, now);
        } else if (call.is("PUT", "/schedules/{sid}/push-notification")) {
            // busy true turns the push off.
            boolean busy = Boolean.parseBoolean(call.query.getOrDefault("busy", "false"));
            for (Schedule s : state.series(schedule)) {
                if (busy) {
                    s.pushOff.add(me);
                } else {
                    s.pushOff.remove(me);
                }
            }
            call.json(Map.of("status", Map.of("enabled", !busy)));
        } else if (call.is("POST", "/schedules/{sid}/remove")) {
            // Takes the listed schedules off the member's own list.
            for (Schedule s : listed(call, state, schedule)) {
                s.removedBy.add(me);
            }
            call.empty();
        } else if (!owner) {
            call.error(400, ROLE_INVALID);
        } else if (call.is("PUT", "/schedules/{sid}")) {
            update(call, state, schedule, me, now);
        } else if (call.is("DELETE", "/schedules/{sid}")) {
            // The owner deletes the schedule: gone from the owner's list, shown as deleted to the others.
            schedule.scheduleDeletedAt = now;
            schedule.updatedAt = now;
            schedule.removedBy.add(me);
            call.json(listing(state, schedule, me));
        } else if (call.is("POST", "/schedules/{sid}/cancel")) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Schedule s : listed(call, state, schedule)) {
                s.canceled = true;
                s.updatedAt = now;
                items.add(Map.of("sid", s.sid));
            }
            call.json(Map.of("id", schedule.parentSid, "items", items));
        } else if (call.is("PUT", "/schedules/{sid}/closed")) {
            boolean closed = Boolean.parseBoolean(call.query.getOrDefault("closed", "true"));
            List<Map<String, Object>> updates = new ArrayList<>();
            for (Schedule s : listed(call, state, schedule)) {
                s.closed = closed;
                s.updatedAt = now;
                updates.add(Map.of("sid", s.sid, "closed", closed));
            }
            call.json(Map.of("updates", updates));
        } else {
            return false;
        }
        return true;
    }

    /** The schedules of the body's id list that are in schedule's series. */
    private static List<Schedule> listed(Call call, ScheduleState state, Schedule schedule) throws IOException {
        List<Schedule> list = new ArrayList<>();
        JsonElement body = call.jsonBody();
        if (body.isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray()) {
                Schedule s = state.find(id.getAsString());
                if (s != null && s.parentSid.equals(schedule.parentSid)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    /**
     * A new schedule, one per date of the body's "schedule" list, owned by the signed-in character
     * (the first of cidList), the others asked. A blank title, no date or a date already begun is refused.
     */
    private static void create(Call call, ScheduleState state, String me, long now) throws IOException {
        JsonObject body = call.jsonBody().getAsJsonObject();
        String title = text(body, "title").trim();
        List<long[]> dates = dates(body);
        if (title.isEmpty() || dates.isEmpty()) {
            call.error(400, ApiServer.COMMON_INTERNAL);
            return;
        }
        for (long[] date : dates) {
            if (date[0] < now) {
                call.error(400, ApiServer.COMMON_INTERNAL);
                return;
            }
        }
        String parent = null;
        Schedule first = null;
        for (long[] date : dates) {
            Schedule s = new Schedule("sch-" + call.state.newId(6), me, title, date[0], date[1]);
            s.parentSid = parent == null ? s.sid : parent;
            parent = s.parentSid;
            s.comment = text(body, "description");
            s.members.put(me, new Member(me, 1));
            for (String cid : cids(body)) {
                s.members.putIfAbsent(cid, new Member(cid, 0));
            }
            rule(body, s);
            JsonObject share = body.has("share") && body.get("share").isJsonObject() ? body.getAsJsonObject("share") : null;
            if (share != null && share.has("resourceId") && !share.get("resourceId").isJsonNull()) {
                s.rid = share.get("resourceId").getAsString();
            }
            state.schedules.add(s);
            if (first == null) {
                first = s;
            }
        }
        call.json(listing(state, first, me));
    }

    /**
     * The owner's new title, comment, members and dates for schedule (and the other dates of the
     * body's list). Members whose date moved are asked again (3).
     */
    private static void update(Call call, ScheduleState state, Schedule schedule, String me, long now) throws IOException {
        JsonObject body = call.jsonBody().getAsJsonObject();
        String title = text(body, "title").trim();
        if (title.isEmpty()) {
            call.error(400, ApiServer.COMMON_INTERNAL);
            return;
        }
        List<String> cids = cids(body);
        JsonElement entries = body.get("schedule");
        List<Schedule> changed = new ArrayList<>();
        if (entries != null && entries.isJsonArray()) {
            for (JsonElement e : entries.getAsJsonArray()) {
                JsonObject entry = e.getAsJsonObject();
                Schedule s = state.find(text(entry, "sid"));
                if (s == null || !s.parentSid.equals(schedule.parentSid)) {
                    continue;
                }
                long start = entry.get("startTime").getAsLong();
                long end = entry.has("endTime") && !entry.get("endTime").isJsonNull() ? entry.get("endTime").getAsLong() : start;
                if (start != s.startTime && start < now) {
                    call.error(400, ApiServer.COMMON_INTERNAL);
                    return;
                }
                if (start != s.startTime || end != s.endTime) {
                    for (Member m : s.members.values()) {
                        if (!m.cid.equals(me) && m.joinValue != 0) {
                            m.joinValue = 3;
                        }
                    }
                }
                s.startTime = start;
                s.endTime = end;
                changed.add(s);
            }
        }
        if (!changed.contains(schedule)) {
            changed.add(schedule);
        }
        for (Schedule s : changed) {
            s.title = title;
            s.comment = text(body, "description");
            s.members.keySet().removeIf(cid -> !cid.equals(me) && !cids.isEmpty() && !cids.contains(cid));
            for (String cid : cids) {
                s.members.putIfAbsent(cid, new Member(cid, 0));
            }
            s.updatedAt = now;
        }
        call.json(listing(state, schedule, me));
    }

    /** The member's answers: each entry names its date (memo), attendance, job and comment. */
    private static void answer(Call call, ScheduleState state, Schedule schedule, String me, long now) throws IOException {
        JsonElement entries = call.jsonBody().getAsJsonObject().get("entries");
        List<Map<String, Object>> items = new ArrayList<>();
        List<Schedule> answered = new ArrayList<>();
        for (JsonElement e : entries.getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            String memo = text(entry, "memo");
            Schedule s = memo.isEmpty() ? schedule : state.find(memo);
            if (s == null || !s.parentSid.equals(schedule.parentSid) || s.member(me) == null) {
                call.error(400, NOT_MEMBER);
                return;
            }
            if (s.closed || s.canceled) {
                // The owner closed or cancelled the date: no more answers.
                call.error(400, ApiServer.COMMON_INTERNAL);
                return;
            }
            answered.add(s);
        }
        for (int i = 0; i < answered.size(); i++) {
            JsonObject entry = entries.getAsJsonArray().get(i).getAsJsonObject();
            Schedule s = answered.get(i);
            Member m = s.member(me);
            m.joinValue = entry.get("joinValue").getAsInt();
            m.comment = text(entry, "comment");
            m.role = text(entry, "role");
            s.updatedAt = now;
            items.add(Map.of("id", s.sid, "detail", Map.of("state", m.joinValue)));
        }
        call.json(Map.of("items", items));
    }

    /** The body's dates: {start, end} of each entry of its "schedule" list. */
    private static List<long[]> dates(JsonObject body) {
        List<long[]> dates = new ArrayList<>();
        JsonElement entries = body.get("schedule");
        if (entries != null && entries.isJsonArray()) {
            for (JsonElement e : entries.getAsJsonArray()) {
                JsonObject entry = e.getAsJsonObject();
                long start = entry.get("startTime").getAsLong();
                long end = entry.has("endTime") && !entry.get("endTime").isJsonNull() ? entry.get("endTime").getAsLong() : start;
                dates.add(new long[]{start, end});
            }
        }
        return dates;
    }

    private static List<String> cids(JsonObject body) {
        List<String> cids = new ArrayList<>();
        if (body.has("cidList") && body.get("cidList").isJsonArray()) {
            for (JsonElement cid : body.getAsJsonArray("cidList")) {
                if (!cid.isJsonNull()) {
                    cids.add(cid.getAsString());
                }
            }
        }
        return cids;
    }

    private static void rule(JsonObject body, Schedule s) {
        if (!body.has("repeatSetting") || !body.get("repeatSetting").isJsonObject()) {
            return;
        }
        JsonObject rule = body.getAsJsonObject("repeatSetting");
        s.repeatType = rule.has("type") ? rule.get("type").getAsInt() : 0;
        s.repeatDay = rule.has("day") ? rule.get("day").getAsInt() : 0;
        if (rule.has("days") && rule.get("days").isJsonArray()) {
            for (JsonElement d : rule.getAsJsonArray("days")) {
                s.repeatDays.add(d.getAsInt());
            }
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static int count(Schedule s, int joinValue) {
        int n = 0;
        for (Member m : s.members.values()) {
            if (m.joinValue == joinValue) {
                n++;
            }
        }
        return n;
    }

    /** A page of the list: the schedules from cursor on, at most limit, and the next page's cursor. */
    private static Map<String, Object> listPage(ScheduleState state, List<Schedule> list, String me, int cursor, int limit) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = cursor; i < list.size() && page.size() < limit; i++) {
            page.add(cached(state, list.get(i), me));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("schedules", page);
        answer.put("cursor", cursor + page.size());
        return answer;
    }

    /** A schedule as the lists show it: the member's own answer and everyone's answer counts. */
    private static Map<String, Object> cached(ScheduleState state, Schedule s, String me) {
        Map<String, Object> m = base(s);
        Member mine = s.member(me);
        Map<String, Object> character = new LinkedHashMap<>();
        if (mine != null) {
            character.put("status", mine.joinValue);
            character.put("text", mine.role);
        }
        m.put("character", character);
        m.put("joinStatus", Map.of("accepted", count(s, 1), "declined", count(s, 2), "declinedBase", 0,
                "unanswered", count(s, 0) + count(s, 3)));
        m.put("repetition", state.series(s).size() > 1);
        m.put("updatedAt", s.updatedAt);
        m.put("lastViewed", s.lastViewed.getOrDefault(me, 0L));
        m.put("pushStatus", !s.pushOff.contains(me));
        return m;
    }

    /** The whole schedule with its members and its series, as the detail screens read it. */
    private static Map<String, Object> listing(ScheduleState state, Schedule s, String me) {
        Map<String, Object> schedule = base(s);
        schedule.put("parentSid", s.parentSid);
        schedule.put("pushStatus", !s.pushOff.contains(me));
        schedule.put("lastViewed", s.lastViewed.getOrDefault(me, 0L));
        List<Map<String, Object>> members = new ArrayList<>();
        for (Member m : s.members.values()) {
            members.add(Map.of("joinValue", m.joinValue, "cid", m.cid, "comment", m.comment, "role", m.role));
        }
        schedule.put("members", members);
        List<Schedule> series = state.series(s);
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Schedule date : series) {
            Member mine = date.member(me);
            Map<String, Object> mode = new LinkedHashMap<>();
            mode.put("role", mine == null ? "" : mine.role);
            mode.put("joinValue", mine == null ? 0 : mine.joinValue);
            mode.put("comment", mine == null ? "" : mine.comment);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("sid", date.sid);
            entry.put("startTime", date.startTime);
            entry.put("endTime", date.endTime);
            entry.put("closed", date.closed);
            entry.put("canceled", date.canceled);
            entry.put("mode", mode);
            entries.add(entry);
        }
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("loop", series.size());
        settings.put("type", s.repeatType);
        settings.put("days", s.repeatDays);
        settings.put("day", s.repeatDay);
        settings.put("timeZoneId", java.util.TimeZone.getDefault().getID());
        Map<String, Object> repeat = Map.of("parentSid", s.parentSid, "entries", entries, "settings", settings);
        schedule.put("repeatInfo", repeat);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("schedule", schedule);
        answer.put("repeatInfos", List.of(repeat));
        answer.put("updatedAt", s.updatedAt);
        return answer;
    }

    private static Map<String, Object> base(Schedule s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sid", s.sid);
        m.put("cid", s.cid);
        m.put("title", s.title);
        m.put("startTime", s.startTime);
        m.put("endTime", s.endTime);
        m.put("category", s.category);
        m.put("comment", s.comment);
        if (s.rid != null) {
            m.put("rid", s.rid);
        }
        m.put("closed", s.closed);
        m.put("canceled", s.canceled);
        m.put("modifiedAt", s.updatedAt);
        m.put("deletedAt", 0L);
        m.put("censoredAt", 0L);
        m.put("titleCensoredAt", 0L);
        m.put("commentCensoredAt", 0L);
        m.put("scheduleDeletedAt", s.scheduleDeletedAt);
        return m;
    }
}
