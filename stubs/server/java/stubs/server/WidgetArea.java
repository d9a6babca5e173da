// Stand-in for the app's API server: the widgets' and push messages' calls.
package stubs.server;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Widgets, push messages, the screen-on refresh: what the home screen widgets
 * show of one of the account's characters (its tomestones, its crafter and gatherer scrips, its
 * satisfaction with a custom delivery NPC).
 */
public final class WidgetArea extends Area {

    /** One currency a character holds: its slot order, catalog id, count and cap, and the week's (null: none). */
    public static final class Currency implements Serializable {
        final long order;
        final long catalogId;
        public long stack;
        final long max;
        Long weekly;
        final Long weeklyMax;

        Currency(long order, long catalogId, long stack, long max, Long weekly, Long weeklyMax) {
            this.order = order;
            this.catalogId = catalogId;
            this.stack = stack;
            this.max = max;
            this.weekly = weekly;
            this.weeklyMax = weeklyMax;
        }
    }

    /** A character's standing with a custom delivery NPC. */
    static final class Satisfaction implements Serializable {
        int rank;
        long point;
        final long pointMax;

        Satisfaction(int rank, long point, long pointMax) {
            this.rank = rank;
            this.point = point;
            this.pointMax = pointMax;
        }
    }

    /** The widgets' data, by character id (every character starts with the same holdings). */
    public static final class WidgetState implements Serializable {
        final Map<String, List<Currency>> tomestones = new HashMap<>();
        final Map<String, List<Currency>> crafterScrips = new HashMap<>();
        final Map<String, List<Currency>> gathererScrips = new HashMap<>();
        /** Satisfaction by character id, then by NPC id (game.sqlite's SatisfactionNpc). */
        final Map<String, Map<Integer, Satisfaction>> satisfaction = new HashMap<>();
        /** Custom deliveries left this week, and the week's allowance. */
        final Map<String, long[]> deliveries = new HashMap<>();

        public List<Currency> tomestones(String cid) {
            return tomestones.computeIfAbsent(cid, k -> new ArrayList<>(List.of(
                    new Currency(1, 28, 1500, 2000, null, null),
                    new Currency(2, 47, 320, 2000, 320L, 450L))));
        }

        List<Currency> scrips(String cid, boolean crafter) {
            return (crafter ? crafterScrips : gathererScrips).computeIfAbsent(cid, k -> new ArrayList<>(List.of(
                    new Currency(1, crafter ? 33913 : 33914, crafter ? 1200 : 800, 4000, null, null),
                    new Currency(2, crafter ? 41784 : 41785, crafter ? 4000 : 0, 4000, null, null))));
        }

        public Map<Integer, Satisfaction> satisfaction(String cid) {
            return satisfaction.computeIfAbsent(cid, k -> new LinkedHashMap<>(Map.of(1, new Satisfaction(3, 120, 240))));
        }

        long[] deliveries(String cid) {
            return deliveries.computeIfAbsent(cid, k -> new long[] {8, 12});
        }
    }

    /** SERVER_ERROR_ACCOUNT_MISSMATCH: the character is not the signed-in account's. */
    static final int ACCOUNT_MISMATCH = 1011;

    /** The widgets' data of the server's state. */
    public static WidgetState widgets(ServerState state) {
        return state.area(WidgetState.class, WidgetState::new);
    }

    @Override
    boolean route(Call call) throws IOException {
        if (call.is("GET", "/widgets/satisfaction")) {
            // The NPCs each of the account's characters has satisfaction with.
            List<Map<String, Object>> satisfactions = new ArrayList<>();
            for (ServerState.Character c : call.account.characters) {
                satisfactions.add(Map.of("cid", c.id, "npcIds", new ArrayList<>(widgets(call.state).satisfaction(c.id).keySet())));
            }
            call.json(Map.of("satisfactions", satisfactions));
            return true;
        }
        if (!call.is("GET", "/widgets/tomestone") && !call.is("GET", "/widgets/scrip")
                && !call.is("GET", "/widgets/satisfaction/{npcId}")) {
            return false;
        }
        WidgetState widgets = widgets(call.state);
        String cid = call.query.get(call.is("GET", "/widgets/scrip") ? "token"
                : call.is("GET", "/widgets/tomestone") ? "key" : "serverId");
        ServerState.Character character = null;
        for (ServerState.Character c : call.account.characters) {
            if (c.id.equals(cid)) {
                character = c;
            }
        }
        if (character == null) {
            call.error(400, ACCOUNT_MISMATCH);
            return true;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("character", Map.of("cid", character.id, "name", character.name, "world", character.world,
                "icon", call.baseUrl + "images/character/" + character.id + ".jpg"));
        answer.put("lastUpdatedAt", System.currentTimeMillis());
        if (call.is("GET", "/widgets/tomestone")) {
            answer.put("expire", System.currentTimeMillis() + 15 * 60_000L);
            answer.put("tomestoneList", currencies(call, widgets.tomestones(cid)));
        } else if (call.is("GET", "/widgets/scrip")) {
            answer.put("crafter", currencies(call, widgets.scrips(cid, true)));
            answer.put("gatherer", currencies(call, widgets.scrips(cid, false)));
        } else {
            long[] deliveries = widgets.deliveries(cid);
            Map<String, Object> weekly = Map.of("remaining", deliveries[0], "max", deliveries[1]);
            int npcId = Integer.parseInt(call.segment(2));
            Satisfaction s = widgets.satisfaction(cid).get(npcId);
            if (s != null) {
                Map<String, Object> npc = new LinkedHashMap<>();
                npc.put("id", npcId);
                npc.put("icon", call.baseUrl + "images/npc/" + npcId + ".png");
                npc.put("satisfaction", Map.of("rank", s.rank, "point", s.point, "pointMax", s.pointMax));
                npc.put("weekly", weekly);
                answer.put("npc", npc);
            }
            answer.put("total", Map.of("weekly", weekly));
        }
        call.json(answer);
        return true;
    }

    private static List<Map<String, Object>> currencies(Call call, List<Currency> list) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Currency c : list) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("order", c.order);
            entry.put("catalogId", c.catalogId);
            entry.put("stack", c.stack);
            entry.put("max", c.max);
            entry.put("icon", call.baseUrl + "images/item/" + c.catalogId + ".png");
            if (c.weeklyMax != null) {
                entry.put("weekly", Map.of("stack", c.weekly, "max", c.weeklyMax));
            }
            answer.add(entry);
        }
        return answer;
    }
}
