// Stand-in for the app's API server: the address book's, profiles' and reports' calls.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Address book, character profiles and reports. The chosen character's
 * address book is ServerState.addressBooks: the game's lists (fr, fc, ls, cwls, blackList) and the
 * app's own lists (favoriteList, blockList), each kind one list here.
 */
public final class AddressBookArea extends Area {
    /** ADDRESS_FAVORITE_MAX of sight.sqlite: a favourite past it is refused. */
    static final int FAVORITE_MAX = 100;

    /** What the address book calls keep beside the address books. */
    public static final class AddressBookState implements java.io.Serializable {
        /**
         * The request id of each character's last read of the game's address book, by character id.
         * The first read came with the character's registration; a new request id asks for a new
         * read, answered 202 while the game is read.
         */
        final Map<String, String> reads = new HashMap<>();
        /** Characters logged in to the game now. */
        final Set<String> online = new HashSet<>(Set.of("30000002"));
        /** Each character's black list by account (account ids), by character id. */
        final Map<String, List<Long>> accountBlackLists = new LinkedHashMap<>(Map.of("10000001", List.of(6004L)));
        /** Class and job levels by character id (the game's ClassJob label to level). */
        public final Map<String, Map<String, Integer>> levels = new LinkedHashMap<>(Map.of(
                "10000001", Map.of("miner", 12, "knight", 30),
                "30000001", Map.of("cleric", 50, "archer", 20),
                "30000002", Map.of("cleric", 24)));
        /** The class or job each character is on now (its abbreviation), by character id. */
        public final Map<String, String> classJobs = new LinkedHashMap<>(Map.of("10000001", "KNT", "30000001", "CLR", "30000002", "CLR"));
        /** The reports received, oldest first. */
        public final List<Report> reports = new ArrayList<>();
    }

    /** This area's state on a server (what tests read). */
    public static AddressBookState state(ServerState state) {
        return state.area(AddressBookState.class, AddressBookState::new);
    }

    /** A report: what was reported (kind and ids), by whom, and the report form's fields. */
    public static final class Report implements java.io.Serializable {
        public final String kind;
        public final String targetId;
        public final String subjectId;
        public final String reporterId;
        public final Map<String, Object> form;

        Report(String kind, String targetId, String subjectId, String reporterId, Map<String, Object> form) {
            this.kind = kind;
            this.targetId = targetId;
            this.subjectId = subjectId;
            this.reporterId = reporterId;
            this.form = form;
        }
    }

    @Override
    boolean route(Call call) throws IOException {
        if (call.path.startsWith("/addressbook")) {
            if (call.noCharacter(call.chosen)) {
                return true;
            }
            addressBookCall(call, state(call.state));
            return true;
        }
        if (call.path.startsWith("/reports/characters/")) {
            if (call.noCharacter(call.chosen)) {
                return true;
            }
            return report(call, state(call.state));
        }
        return false;
    }

    private void addressBookCall(Call call, AddressBookState own) throws IOException {
        Map<String, List<ServerState.AddressList>> book = call.state.addressBooks.computeIfAbsent(call.chosen.id, k -> new LinkedHashMap<>());
        if (call.is("GET", "/addressbook")) {
            // A new request id reads the game's address book anew: the app waits (202) and asks again with the same id.
            String requestId = call.header("request-id");
            String last = own.reads.put(call.chosen.id, requestId);
            if (last != null && requestId != null && !requestId.equals(last)) {
                call.json(202, new JsonObject());
                return;
            }
            addressBook(call, book, own);
        } else if (call.is("GET", "/addressbook/online-status")) {
            List<String> online = new ArrayList<>();
            for (ServerState.Character c : known(call, book)) {
                // A character that hides its online status (Settings) is never shown online.
                if (own.online.contains(c.id) && c.visibleOnlineStatus != 0 && !online.contains(c.id)) {
                    online.add(c.id);
                }
            }
            call.json(Map.of("characters", online));
        } else if (call.is("GET", "/addressbook/characters")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (String cid : call.query.getOrDefault("cids", "").split(",")) {
                ServerState.Character c = find(call, book, cid);
                if (c != null) {
                    found.add(member(c));
                }
            }
            call.json(Map.of("name", "", "dcName", call.chosen.dataCenter, "characters", found));
        } else if (call.is("GET", "/addressbook/characters/{cid}")) {
            ServerState.Character c = find(call, book, call.segment(2));
            if (c == null) {
                call.error(404, ApiServer.CHARACTER_INVALID);
                return;
            }
            call.json(Map.of("character", profile(call, c, own)));
        } else if (call.is("POST", "/addressbook/favorites") || call.is("DELETE", "/addressbook/favorites")) {
            changeList(call, book, "favoriteList", "favoriteIds");
        } else if (call.is("POST", "/addressbook/blocklist") || call.is("DELETE", "/addressbook/blocklist")) {
            changeList(call, book, "blockList", "characterIds");
        } else {
            call.json(404, new JsonObject());
        }
    }

    /** The chosen character's address book: each kind with its lists and their members, and its black list by account. */
    private void addressBook(Call call, Map<String, List<ServerState.AddressList>> book, AddressBookState own) throws IOException {
        for (String kind : List.of("favoriteList", "blockList")) {
            book.computeIfAbsent(kind, k -> List.of(new ServerState.AddressList("", call.chosen.dataCenter)));
        }
        Map<String, Object> lists = new LinkedHashMap<>();
        for (Map.Entry<String, List<ServerState.AddressList>> kind : book.entrySet()) {
            List<Map<String, Object>> entries = new ArrayList<>();
            for (ServerState.AddressList list : kind.getValue()) {
                List<Map<String, Object>> members = new ArrayList<>();
                for (ServerState.Character c : list.members) {
                    members.add(member(c));
                }
                entries.add(Map.of("name", list.name, "dcName", list.dcName, "characters", members));
            }
            lists.put(kind.getKey(), entries);
        }
        lists.put("accountBlackList", own.accountBlackLists.getOrDefault(call.chosen.id, List.of()));
        call.json(Map.of("updatedAt", call.chosen.updatedAt, "addressBook", lists));
    }

    private static Map<String, Object> member(ServerState.Character c) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("cid", c.id);
        member.put("accid", c.accountId);
        member.put("name", c.name);
        member.put("dcName", c.dataCenter);
        member.put("world", c.world);
        member.put("portrait", c.id);
        member.put("isSightUser", c.sightUser);
        member.put("isVisibleOnlineStatus", c.sightUser && c.visibleOnlineStatus != 0);
        member.put("hasDeleted", false);
        return member;
    }

    /**
     * Adds (POST) or removes (DELETE) the body's characters on the app's own list of that kind. A
     * favourite past FAVORITE_MAX is refused, and so is a character the address book doesn't know.
     * Answers the characters added, or the list left after a removal.
     */
    private void changeList(Call call, Map<String, List<ServerState.AddressList>> book, String kind, String field) throws IOException {
        List<String> cids = new ArrayList<>();
        JsonElement body = call.jsonBody();
        if (body.isJsonObject() && body.getAsJsonObject().has(field)) {
            body.getAsJsonObject().getAsJsonArray(field).forEach(e -> cids.add(e.getAsString()));
        }
        ServerState.AddressList list = book.computeIfAbsent(kind, k -> List.of(new ServerState.AddressList("", call.chosen.dataCenter))).get(0);
        List<String> answer = new ArrayList<>();
        if (call.method.equals("DELETE")) {
            list.members.removeIf(c -> cids.contains(c.id));
            list.members.forEach(c -> answer.add(c.id));
        } else {
            List<ServerState.Character> added = new ArrayList<>();
            for (String cid : cids) {
                ServerState.Character c = find(call, book, cid);
                if (c == null || c == call.chosen) {
                    call.error(400, ApiServer.CHARACTER_INVALID);
                    return;
                }
                if (!list.members.contains(c) && !added.contains(c)) {
                    added.add(c);
                }
            }
            if (kind.equals("favoriteList") && list.members.size() + added.size() > FAVORITE_MAX) {
                call.error(400, ApiServer.COMMON_INTERNAL);
                return;
            }
            list.members.addAll(added);
            added.forEach(c -> answer.add(c.id));
        }
        call.json(kind.equals("favoriteList") ? Map.of("members", answer) : new JsonObject());
    }

    /** Every character the chosen character's address book and account know. */
    private static List<ServerState.Character> known(Call call, Map<String, List<ServerState.AddressList>> book) {
        List<ServerState.Character> all = new ArrayList<>(call.account.characters);
        for (List<ServerState.AddressList> lists : book.values()) {
            for (ServerState.AddressList list : lists) {
                all.addAll(list.members);
            }
        }
        return all;
    }

    private static ServerState.Character find(Call call, Map<String, List<ServerState.AddressList>> book, String cid) {
        for (ServerState.Character c : known(call, book)) {
            if (c.id.equals(cid)) {
                return c;
            }
        }
        return null;
    }

    /** A character's profile (CharacterResponse.CharacterData): the address book's entry with its official-site id, free company and class levels. */
    private static Map<String, Object> profile(Call call, ServerState.Character c, AddressBookState own) {
        Map<String, Object> profile = member(c);
        profile.put("lodestonecid", c.lodestoneId);
        List<Map<String, Object>> skills = new ArrayList<>();
        own.levels.getOrDefault(c.id, Map.of()).forEach((code, level) -> skills.add(Map.of("code", code, "level", level)));
        profile.put("skills", skills);
        profile.put("classJob", own.classJobs.get(c.id));
        for (ServerState.AddressList fc : call.state.addressBooks.getOrDefault(c.id, Map.of()).getOrDefault("fc", List.of())) {
            profile.put("freeCompany", Map.of("id", fc.name, "name", fc.name));
        }
        return profile;
    }

    /**
     * A character's portrait (/cdn1/character/{cid}/body.jpg or face.jpg): a plain placeholder, one
     * solid colour a character, a body tall and a face square.
     */
    static void portrait(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 5 || !parts[4].matches("(body|face)\\.jpg")) {
            ApiServer.json(ex, 404, new JsonObject());
            return;
        }
        boolean body = parts[4].startsWith("body");
        BufferedImage image = new BufferedImage(body ? 160 : 96, body ? 240 : 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((parts[3].hashCode() & 0xff) / 255f, 0.45f, 0.7f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, jpeg.size());
        try (OutputStream out = ex.getResponseBody()) {
            jpeg.writeTo(out);
        }
    }

    /**
     * A report of a character (by a comment of theirs on a schedule): kept with its form when it
     * names a category and a reason, else refused. The reports of schedules are ScheduleArea's, those
     * of chat rooms and messages ChatArea's.
     */
    private boolean report(Call call, AddressBookState own) throws IOException {
        if (!call.is("POST", "/reports/characters/{cid}")) {
            return false;
        }
        Map<String, Object> form = new LinkedHashMap<>();
        JsonElement body = call.jsonBody();
        if (body.isJsonObject()) {
            body.getAsJsonObject().entrySet().forEach(e -> form.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        }
        Object category = form.getOrDefault("category", "0");
        if (category.equals("0") || form.getOrDefault("reason", "").toString().isBlank()) {
            call.error(400, ApiServer.COMMON_INTERNAL);
            return true;
        }
        own.reports.add(new Report("member", call.query.getOrDefault("targetId", ""), call.segment(2), call.chosen.id, form));
        call.empty();
        return true;
    }
}
