// Stand-in for the app's API server: the market board's calls.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The market board: other players' listings and sales on each world, the chosen
 * character's favourites and their notification times, purchases (gil and the bag change, points
 * or coins pay the app's fee), and the retainers' listings, sales and sales notifications.
 */
public final class MarketArea extends Area {
    /** DefineValue of the errors in sight.sqlite's SightAppErrorDefine that the market's screens handle. */
    static final int GIL_MAX = 1031;
    static final int GIL_SHORT = 1032;
    static final int STORAGE_MAX = 1037;
    static final int BUY_MYSELF = 1040;
    static final int BUY_NG = 1041;
    static final int PAYMENT_SHORT = 1046;
    static final int RETAINER_INVALID = 1047;
    static final int ROLE_INVALID = 1024;
    /** Days a listing stays on the board. */
    static final long LISTING_DAYS = 3;
    /** game.sqlite's defines that the board keeps to: bag slots, favourites, retainers' listings, the tax of a purchase in the app. */
    static final int STORAGE_MAX_CHARACTER = 140;
    static final int FAVORITE_MAX = 50;
    static final int EXHIBIT_MAX = 20;
    static final long ITEM_GIL_MAX = 999_999_999L;
    static final int TAX_COMPANION = 5;
    /** sight.sqlite's PAYMENT_USE_TYPE_* and what one purchase or listing costs in points or coins. */
    static final int PAY_POINT = 1;
    static final int PAY_COIN = 2;
    static final int FEE = 1;
    /** The market tax (%) of the towns where the retainers sell. */
    static final int TOWN_TAX = 5;

    /** An item the board trades (game.data.sql): its search category, whether it comes in HQ, and its stack size. */
    static final class Goods implements Serializable {
        final int id;
        final int searchCategory;
        final boolean hq;
        final int stackMax;

        Goods(int id, int searchCategory, boolean hq, int stackMax) {
            this.id = id;
            this.searchCategory = searchCategory;
            this.hq = hq;
            this.stackMax = stackMax;
        }
    }

    /** One listing: who sells what on which world, at what unit price; retainerId names the chosen character's retainer that sells it (null for other players'). */
    public static final class Listing implements Serializable {
        final int id;
        public final int itemId;
        public final boolean hq;
        public final int quantity;
        public int price;
        final String world;
        final String retainerName;
        public final String retainerId;
        final int town;
        final long listedAt = System.currentTimeMillis();
        /** A retainer's listing: the id of the listed row in the app (the stack's id when a whole stack is listed). */
        String rowId;

        public Listing(int id, int itemId, boolean hq, int quantity, int price, String world, String retainerName, String retainerId, int town) {
            this.id = id;
            this.itemId = itemId;
            this.hq = hq;
            this.quantity = quantity;
            this.price = price;
            this.world = world;
            this.retainerName = retainerName;
            this.retainerId = retainerId;
            this.town = town;
        }
    }

    /** A finished sale: the item, how many at what unit price, the buyer, when (ms); retainerId names the selling retainer of the chosen character (null for others'). */
    public static final class Sale implements Serializable {
        public final int itemId;
        final boolean hq;
        public final int quantity;
        public final int price;
        public final String buyer;
        final String world;
        final String retainerId;
        final long at;

        Sale(int itemId, boolean hq, int quantity, int price, String buyer, String world, String retainerId, long at) {
            this.itemId = itemId;
            this.hq = hq;
            this.quantity = quantity;
            this.price = price;
            this.buyer = buyer;
            this.world = world;
            this.retainerId = retainerId;
            this.at = at;
        }
    }

    /** A favourite: the item, whether only HQ counts, the price watched for (0: none) and whether its matches are notified. */
    public static final class Favorite implements Serializable {
        public final int itemId;
        public int hq;
        public int watchPrice;
        public boolean notification;
        final long createdAt = System.currentTimeMillis();

        public Favorite(int itemId) {
            this.itemId = itemId;
        }
    }

    /** When a character's retainers' sales are notified: "initial" (never set), "disable", "hourly" or "daily"; the hours of "specify" or "daily". */
    public static final class SalesSetting implements Serializable {
        public String interval = "initial";
        public String timeRange = "all";
        public List<Integer> timeRangeValue = new ArrayList<>();
    }

    /** Another player who buys an item whenever it is listed at or below a price. */
    static final class Buyer implements Serializable {
        final String name;
        final int itemId;
        final int maxPrice;

        Buyer(String name, int itemId, int maxPrice) {
            this.name = name;
            this.itemId = itemId;
            this.maxPrice = maxPrice;
        }
    }

    /** What the board holds. */
    public static final class MarketState implements Serializable {
        final Map<Integer, Goods> goods = new LinkedHashMap<>();
        public final List<Listing> listings = new ArrayList<>();
        public final List<Sale> sales = new ArrayList<>();
        final List<Buyer> buyers = new ArrayList<>();
        /** Each character's favourites by character id, and the hours at which their matches are notified. */
        final Map<String, List<Favorite>> favorites = new HashMap<>();
        public final Map<String, List<Integer>> checkTimes = new HashMap<>();
        int nextListingId = 1001;
        /** Retainers (by id) whose sales are not notified; the others' are. */
        public final java.util.Set<String> salesMuted = new java.util.HashSet<>();
        /** Each character's sales notification (SalesNotificationParam: interval, timeRange, timeRangeValue). */
        public final Map<String, SalesSetting> salesSettings = new HashMap<>();

        MarketState() {
            long now = System.currentTimeMillis();
            // id, search category, HQ, stack size (game.data.sql's Item rows).
            int[][] items = {{2, 9, 0, 9999}, {3, 9, 0, 9999}, {4, 9, 0, 9999}, {5, 10, 1, 999}, {6, 11, 1, 999},
                {7, 12, 0, 999}, {8, 12, 0, 999}, {9, 13, 0, 999}, {10, 13, 0, 999}, {11, 7, 1, 999}, {12, 8, 1, 999},
                {13, 14, 0, 999}, {14, 1, 1, 1}, {15, 2, 1, 1}, {16, 3, 1, 1}, {17, 4, 1, 1}, {18, 5, 1, 1}, {19, 6, 1, 1}};
            for (int[] i : items) {
                goods.put(i[0], new Goods(i[0], i[1], i[2] == 1, i[3]));
            }
            list(14, false, 1, 1200, "World-E1", "Vendor Alpha", 1);
            list(14, true, 1, 3500, "World-E1", "Vendor Beta", 2);
            list(14, false, 1, 1500, "World-E2", "Vendor Gamma", 1);
            list(11, false, 10, 30, "World-E1", "Vendor Alpha", 1);
            list(11, true, 5, 80, "World-E1", "Vendor Beta", 2);
            list(5, false, 99, 40, "World-E1", "Vendor Gamma", 1);
            list(3, false, 99, 12, "World-E1", "Vendor Alpha", 1);
            list(17, false, 1, 900, "World-E1", "Vendor Beta", 2);
            list(19, false, 1, 5000, "World-E1", "Vendor Gamma", 1);
            sales.add(new Sale(14, false, 1, 1100, "Cid Friend", "World-E1", null, now - 3_600_000L));
            sales.add(new Sale(14, true, 1, 3300, "Eve Friend", "World-E1", null, now - 7_200_000L));
            sales.add(new Sale(11, false, 20, 28, "Cid Friend", "World-E1", null, now - 86_400_000L));
            // The first character's first retainer sells ore and has sold maple logs.
            listings.add(new Listing(nextListingId++, 5, false, 99, 45, "World-E1", "Rolf Stand", "40000001", 1));
            sales.add(new Sale(6, false, 10, 58, "Cid Friend", "World-E1", "40000001", now - 7_200_000L));
            buyers.add(new Buyer("Cid Friend", 6, 60));
            buyers.add(new Buyer("Eve Friend", 11, 40));
            // Ore sells too: a buyer takes Rolf's ore at its price, and others' ore has sold before.
            buyers.add(new Buyer("Gus Friend", 5, 50));
            sales.add(new Sale(5, false, 99, 42, "Eve Friend", "World-E1", null, now - 10_800_000L));
        }

        private Listing list(int itemId, boolean hq, int quantity, int price, String world, String retainer, int town) {
            Listing l = new Listing(nextListingId++, itemId, hq, quantity, price, world, retainer, null, town);
            listings.add(l);
            return l;
        }

        public List<Favorite> favorites(String characterId) {
            return favorites.computeIfAbsent(characterId, k -> new ArrayList<>());
        }
    }

    /** The board's state in the server's state (tests read it through here). */
    public static MarketState market(ServerState state) {
        return state.area(MarketState.class, MarketState::new);
    }

    @Override
    boolean route(Call call) throws IOException {
        if (!call.path.startsWith("/market/")) {
            return false;
        }
        if (call.noCharacter(call.chosen)) {
            return true;
        }
        MarketState m = market(call.state);
        // The world asked about; anything else (the history page sends the item's name) is the character's world.
        String asked = call.query.getOrDefault("world", "");
        boolean known = call.state.locations.values().stream().flatMap(List::stream).anyMatch(dc -> dc.worlds.contains(asked));
        String world = known ? asked : call.chosen.world;
        if (call.is("GET", "/market/acquisition")) {
            acquisition(call);
        } else if (call.is("GET", "/market/categories/{id}/listings")) {
            categoryListings(call, m, Integer.parseInt(call.segment(2)), world);
        } else if (call.is("GET", "/market/items/{id}/listings")) {
            call.json(listings(call, m, Integer.parseInt(call.segment(2)), world, false));
        } else if (call.is("GET", "/market/items/{id}/listings/hq")) {
            call.json(listings(call, m, Integer.parseInt(call.segment(2)), world, true));
        } else if (call.is("GET", "/market/items/{id}/history")) {
            call.json(history(call, m, Integer.parseInt(call.segment(2)), world));
        } else if (call.is("POST", "/market/listings/{id}/purchase")) {
            purchase(call, m, Integer.parseInt(call.segment(2)));
        } else if (call.is("GET", "/market/retainers")) {
            call.json(retainers(call, m));
        } else if (call.is("GET", "/market/retainers/{id}")) {
            retainerMarket(call, m, call.segment(2));
        } else if (call.is("POST", "/market/listings")) {
            register(call, m);
        } else if (call.is("DELETE", "/market/retainers/{rid}/listings/{id}")) {
            cancel(call, m, call.segment(2), call.segment(4));
        } else if (call.is("PUT", "/market/listings/{id}")) {
            changePrice(call, m, call.segment(2));
        } else if (call.is("PUT", "/market/retainers/sales-notification/{cid}")) {
            salesSwitch(call, m);
        } else if (call.is("PUT", "/market/retainers/sales-notification")) {
            call.chosen.retainers.forEach(r -> m.salesMuted.add(r.id));
            call.empty();
        } else if (call.is("POST", "/market/retainers/{id}/rename")) {
            // The app reports a retainer whose local records it drops; one the character lacks is refused.
            if (retainer(call, call.segment(2)) == null) {
                call.error(400, RETAINER_INVALID);
            } else {
                call.empty();
            }
        } else if (call.is("PUT", "/market/sales-notification/time")) {
            salesSetting(call, m);
        } else if (call.is("GET", "/market/favorites")) {
            call.json(favorites(call, m, world));
        } else if (call.path.equals("/market/favorites/notification")) {
            notificationTimes(call, m);
        } else if (call.is("POST", "/market/favorites/{cid}")) {
            saveFavorite(call, m, world);
        } else if (call.is("DELETE", "/market/favorites/{cid}")) {
            int itemId = Integer.parseInt(call.query.getOrDefault("item", "0"));
            m.favorites(call.chosen.id).removeIf(f -> f.itemId == itemId);
            call.json(favorites(call, m, world));
        } else {
            return false;
        }
        return true;
    }

    // ---- browsing

    /** The character's classes and levels for the class and level filters; nothing acquired is tracked here. */
    private static void acquisition(Call call) throws IOException {
        List<Map<String, Object>> skills = new ArrayList<>();
        String[][] levels = {{"knight", "12"}, {"archer", "8"}, {"MINER", "15"}};
        for (String[] s : levels) {
            skills.add(Map.of("code", s[0], "level", Integer.parseInt(s[1])));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cid", call.chosen.id);
        answer.put("skills", skills);
        answer.put("classJob", "knight");
        answer.put("jobStone", List.of());
        answer.put("acquisition", new JsonObject());
        call.json(answer);
    }

    /** The items of a search category with how many listings each has on the world (CatalogEntry: database id, item id, icon, count). */
    private static void categoryListings(Call call, MarketState m, int category, String world) throws IOException {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Goods g : m.goods.values()) {
            if (g.searchCategory != category) {
                continue;
            }
            long count = m.listings.stream().filter(l -> l.itemId == g.id && l.world.equals(world)).count();
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", edbId(g.id));
            entry.put("id", g.id);
            entry.put("label", icon(call, g.id, false));
            entry.put("count", count);
            entries.add(entry);
        }
        call.json(Map.of("entries", entries));
    }

    /** An item's listings on the world, cheapest first (only HQ ones when hqOnly), with its icons and name. */
    private static Map<String, Object> listings(Call call, MarketState m, int itemId, String world, boolean hqOnly) {
        List<Map<String, Object>> rows = new ArrayList<>();
        m.listings.stream().filter(l -> l.itemId == itemId && l.world.equals(world) && (l.hq || !hqOnly))
                .sorted(Comparator.comparingInt(l -> l.price)).forEach(l -> rows.add(listing(l)));
        Map<String, Object> answer = header(call, itemId);
        answer.put("listings", rows);
        return answer;
    }

    static Map<String, Object> listing(Listing l) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("listingId", String.valueOf(l.id));
        row.put("itemId", String.valueOf(l.itemId));
        row.put("hq", l.hq ? 1 : 0);
        row.put("stack", l.quantity);
        row.put("sellPrice", l.price);
        row.put("materias", 0);
        row.put("town", l.town);
        row.put("retainerName", l.retainerName);
        row.put("crafted", false);
        row.put("sortKey", String.format("%010d", l.price));
        return row;
    }

    /** An item's sales on the world, newest first. */
    private static Map<String, Object> history(Call call, MarketState m, int itemId, String world) {
        List<Map<String, Object>> rows = new ArrayList<>();
        m.sales.stream().filter(s -> s.itemId == itemId && s.world.equals(world))
                .sorted(Comparator.comparingLong((Sale s) -> s.at).reversed()).forEach(s -> rows.add(sale(call, s)));
        Map<String, Object> answer = header(call, itemId);
        answer.put("history", rows);
        return answer;
    }

    static Map<String, Object> sale(Call call, Sale s) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("catalogId", s.itemId);
        row.put("stack", s.quantity);
        row.put("hq", s.hq ? 1 : 0);
        row.put("icon", icon(call, s.itemId, s.hq));
        row.put("sellPrice", s.price);
        row.put("buyerName", s.buyer);
        row.put("buyRealDate", s.at);
        return row;
    }

    /** What a listing or history answer says of the item: its icon, HQ icon and name (MarketListingsResponse item, world, lastUpdated). */
    private static Map<String, Object> header(Call call, int itemId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("item", icon(call, itemId, false));
        answer.put("world", icon(call, itemId, true));
        answer.put("lastUpdated", null);
        return answer;
    }

    private static String icon(Call call, int itemId, boolean hq) {
        return call.baseUrl + "images/item/" + itemId + (hq ? "_hq" : "") + ".png";
    }

    /** The item's id on the item database pages. */
    private static String edbId(int itemId) {
        return String.format("edb%05d", itemId);
    }

    // ---- buying

    /**
     * Buys a whole listing for the chosen character: the unit price times the stack and the app's
     * tax in gil, the fee in points or coins (body paymentType). Refused when the listing is the
     * character's own retainer's, gil or the fee fall short, or the bag has no room.
     */
    private static void purchase(Call call, MarketState m, int listingId) throws IOException {
        Listing l = m.listings.stream().filter(x -> x.id == listingId).findFirst().orElse(null);
        if (l == null) {
            call.error(400, BUY_NG);
            return;
        }
        if (l.retainerId != null) {
            call.error(400, BUY_MYSELF);
            return;
        }
        Inventory bag = call.state.inventory(call.chosen.id);
        long subtotal = (long) l.price * l.quantity;
        long total = subtotal + subtotal * TAX_COMPANION / 100;
        if (bag.gil < total) {
            call.error(400, GIL_SHORT);
            return;
        }
        Goods g = m.goods.get(l.itemId);
        List<Inventory.Stack> stacks = bag.storage(Inventory.BAG);
        Inventory.Stack into = stacks.stream().filter(s -> s.itemId == l.itemId && s.hq == l.hq
                && g != null && s.quantity + l.quantity <= g.stackMax).findFirst().orElse(null);
        if (into == null && stacks.size() >= STORAGE_MAX_CHARACTER) {
            call.error(400, STORAGE_MAX);
            return;
        }
        int paymentType = call.jsonBody().getAsJsonObject().get("paymentType").getAsInt();
        if (!pay(call, paymentType, "market_buy")) {
            return;
        }
        bag.gil -= total;
        if (into == null) {
            stacks.add(new Inventory.Stack(l.itemId, l.quantity, l.hq));
        } else {
            into.quantity += l.quantity;
        }
        m.listings.remove(l);
        m.sales.add(new Sale(l.itemId, l.hq, l.quantity, l.price, call.chosen.name, l.world, null, System.currentTimeMillis()));
        Map<String, Object> result = new LinkedHashMap<>();
        // The buyer's character id: the app writes the gil left to that character's currency.
        result.put("buyer", call.chosen.id);
        result.put("gil", bag.gil);
        call.json(result);
    }

    /** Takes the app's fee in points (PAYMENT_USE_TYPE_POINT) or coins; false (answered PAYMENT_USE_UNFINISHED) when the wallet is short. */
    static boolean pay(Call call, int paymentType, String what) throws IOException {
        String currency = paymentType == PAY_POINT ? Wallet.POINTS : Wallet.COINS;
        if (!call.account.wallet.pay(currency, FEE, what)) {
            call.error(400, PAYMENT_SHORT);
            return false;
        }
        return true;
    }

    // ---- selling

    static ServerState.Retainer retainer(Call call, String id) {
        return call.chosen.retainers.stream().filter(r -> r.id.equals(id)).findFirst().orElse(null);
    }

    static List<Listing> selling(MarketState m, String retainerId) {
        return m.listings.stream().filter(l -> retainerId.equals(l.retainerId)).toList();
    }

    /** The town a retainer sells in: its listings' town, else one by its place among the character's retainers. */
    static int town(Call call, MarketState m, ServerState.Retainer r) {
        List<Listing> selling = selling(m, r.id);
        return selling.isEmpty() ? call.chosen.retainers.indexOf(r) + 1 : selling.get(0).town;
    }

    /** Each retainer's listings (RetainerMarketDetail: town, count, when the first expires) and the character's sales notification. */
    private static Map<String, Object> retainers(Call call, MarketState m) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ServerState.Retainer r : call.chosen.retainers) {
            List<Listing> selling = selling(m, r.id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("retainerId", r.id);
            row.put("town", town(call, m, r));
            row.put("stockCount", selling.size());
            row.put("expiredAt", selling.stream().mapToLong(l -> l.listedAt + LISTING_DAYS * 86_400_000L).min().orElse(0L));
            row.put("pushStatus", !m.salesMuted.contains(r.id));
            list.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("marketList", list);
        answer.put("soldNotification", m.salesSettings.computeIfAbsent(call.chosen.id, k -> new SalesSetting()));
        return answer;
    }

    /** One retainer's market (RetainerMarketData): its listings as item rows with their prices, their states, its town and tax, and its sales, newest first. */
    private static void retainerMarket(Call call, MarketState m, String id) throws IOException {
        ServerState.Retainer r = retainer(call, id);
        if (r == null) {
            call.error(400, RETAINER_INVALID);
            return;
        }
        List<Map<String, Object>> listings = new ArrayList<>();
        List<Map<String, Object>> states = new ArrayList<>();
        for (Listing l : selling(m, id)) {
            Map<String, Object> row = ItemArea.entry(l.rowId != null ? l.rowId : String.valueOf(l.id), l.itemId, l.quantity, l.hq, l.listedAt, 0);
            row.put("sellPrice", String.valueOf(l.price));
            listings.add(row);
            states.add(Map.of("status", 0));
        }
        List<Map<String, Object>> history = new ArrayList<>();
        m.sales.stream().filter(s -> id.equals(s.retainerId)).sorted(Comparator.comparingLong((Sale s) -> s.at).reversed())
                .forEach(s -> history.add(sale(call, s)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("listings", listings);
        answer.put("characters", states);
        answer.put("town", town(call, m, r));
        answer.put("taxRate", TOWN_TAX);
        answer.put("history", history);
        call.json(answer);
    }

    /** The gil a retainer holds and asks for its listings, which ITEM_GIL_MAX bounds. */
    private static long gilBound(Call call, MarketState m, String retainerId, Listing apart) {
        long bound = call.state.inventory(retainerId).gil;
        for (Listing l : selling(m, retainerId)) {
            bound += l == apart ? 0 : (long) l.price * l.quantity;
        }
        return bound;
    }

    /**
     * Lists part or all of a stack (body RegisterListing: the row's id, its owner "character" or
     * "retainer" and storage, unit price, count, the retainer) for the fee in points or coins
     * (query slot). Refused when the retainer isn't the character's, the stack or count is wrong,
     * the retainer's listings are full, or its gil and listings would pass ITEM_GIL_MAX. The answer
     * (MarketListing) holds the split-off row when part of the stack is listed.
     */
    private static void register(Call call, MarketState m) throws IOException {
        JsonObject body = call.jsonBody().getAsJsonObject();
        String retainerId = body.get("retainerId").getAsString();
        ServerState.Retainer r = retainer(call, retainerId);
        if (r == null) {
            call.error(400, RETAINER_INVALID);
            return;
        }
        String ownerId = body.get("type").getAsString().equals("character") ? call.chosen.id : retainerId;
        Inventory inv = call.state.inventory(ownerId);
        Inventory.Stack stack = inv.find(body.get("storageType").getAsString(), body.get("itemId").getAsString());
        int count = body.get("stack").getAsInt();
        long price = Long.parseLong(body.get("sellPrice").getAsString());
        if (stack == null || count < 1 || count > stack.quantity || price < 1) {
            call.error(400, ItemArea.ITEM_DATA_INVALID);
            return;
        }
        if (selling(m, retainerId).size() >= EXHIBIT_MAX) {
            call.error(400, STORAGE_MAX);
            return;
        }
        if (gilBound(call, m, retainerId, null) + price * count > ITEM_GIL_MAX) {
            call.error(400, GIL_MAX);
            return;
        }
        if (!pay(call, Integer.parseInt(call.query.getOrDefault("slot", "0")), "market_sell")) {
            return;
        }
        Listing l = new Listing(m.nextListingId++, stack.itemId, stack.hq, count, (int) price, call.chosen.world, r.name, r.id, town(call, m, r));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (count == stack.quantity) {
            inv.storages.values().forEach(s -> s.remove(stack));
            l.rowId = stack.id;
            answer.put("characterEntry", null);
        } else {
            stack.quantity -= count;
            Map<String, Object> row = ItemArea.entry(String.valueOf(l.id), l.itemId, count, l.hq, l.listedAt, 0);
            row.put("sellPrice", String.valueOf(price));
            answer.put("characterEntry", row);
        }
        m.listings.add(l);
        call.json(answer);
    }

    /** The chosen character's retainer's listing with this row id, or null. */
    private static Listing own(Call call, MarketState m, String retainerId, String rowId) {
        return m.listings.stream().filter(x -> x.retainerId != null && (retainerId == null || retainerId.equals(x.retainerId))
                && retainer(call, x.retainerId) != null && rowId.equals(x.rowId != null ? x.rowId : String.valueOf(x.id))).findFirst().orElse(null);
    }

    /** Takes a retainer's listing off the board, back into the retainer's bag. */
    private static void cancel(Call call, MarketState m, String retainerId, String rowId) throws IOException {
        Listing l = own(call, m, retainerId, rowId);
        if (l == null) {
            call.error(400, ItemArea.ITEM_DATA_INVALID);
            return;
        }
        m.listings.remove(l);
        call.state.inventory(retainerId).storage(Inventory.BAG).add(new Inventory.Stack(l.itemId, l.quantity, l.hq));
        call.empty();
    }

    /** Changes a retainer's listing's unit price (query price) under a started paid-use transaction (query transactionId, fee type slot); ITEM_GIL_MAX bounds it as a new listing. */
    private static void changePrice(Call call, MarketState m, String rowId) throws IOException {
        Listing l = own(call, m, null, rowId);
        long price = Long.parseLong(call.query.getOrDefault("price", "0"));
        if (l == null || price < 1) {
            call.error(400, ItemArea.ITEM_DATA_INVALID);
            return;
        }
        if (gilBound(call, m, l.retainerId, l) + price * l.quantity > ITEM_GIL_MAX) {
            call.error(400, GIL_MAX);
            return;
        }
        if (!call.account.wallet.useTransaction(call.query.getOrDefault("transactionId", ""))) {
            call.error(400, PAYMENT_SHORT);
            return;
        }
        if (!pay(call, Integer.parseInt(call.query.getOrDefault("slot", "0")), "market_sell")) {
            return;
        }
        l.price = (int) price;
        call.empty();
    }

    /**
     * Other buyers take the chosen character's retainers' listings that they want (the board's
     * buyers, each buying an item listed at or below its price): each becomes a sale in the
     * retainer's history, and its gil goes to the retainer. Returns the sales made.
     */
    public static List<Sale> buyersTake(ServerState state) {
        MarketState m = market(state);
        List<Sale> made = new ArrayList<>();
        for (Listing l : new ArrayList<>(m.listings)) {
            Buyer b = m.buyers.stream().filter(x -> l.retainerId != null && x.itemId == l.itemId && l.price <= x.maxPrice).findFirst().orElse(null);
            if (b == null) {
                continue;
            }
            m.listings.remove(l);
            Sale s = new Sale(l.itemId, l.hq, l.quantity, l.price, b.name, l.world, l.retainerId, System.currentTimeMillis());
            m.sales.add(s);
            made.add(s);
            state.inventory(l.retainerId).gil += (long) l.price * l.quantity;
        }
        return made;
    }

    /** One retainer's sales notification on ("enable") or off (any other action); value names the retainer. */
    private static void salesSwitch(Call call, MarketState m) throws IOException {
        String id = call.query.getOrDefault("value", "");
        if (retainer(call, id) == null) {
            call.error(400, RETAINER_INVALID);
            return;
        }
        if ("enable".equals(call.query.get("action"))) {
            m.salesMuted.remove(id);
        } else {
            m.salesMuted.add(id);
        }
        call.empty();
    }

    /** Saves the character's sales notification (body SalesNotification); hourly ones (all day or in chosen hours) are refused to a free account. */
    private static void salesSetting(Call call, MarketState m) throws IOException {
        JsonObject param = call.jsonBody().getAsJsonObject().getAsJsonObject("soldNotification");
        SalesSetting setting = new SalesSetting();
        setting.interval = param.get("interval").getAsString();
        setting.timeRange = param.get("timeRange").getAsString();
        param.getAsJsonArray("timeRangeValue").forEach(v -> setting.timeRangeValue.add(v.getAsInt()));
        if (call.account.role != 2 && setting.interval.equals("hourly")) {
            call.error(400, ROLE_INVALID);
            return;
        }
        m.salesSettings.put(call.chosen.id, setting);
        call.empty();
    }

    // ---- favourites

    /** GET: the hours (SightNotificationTimeframe params) at which the favourites' matches are notified; POST saves them. */
    private static void notificationTimes(Call call, MarketState m) throws IOException {
        if (call.method.equals("GET")) {
            call.json(Map.of("marketItemCheckTimes", m.checkTimes.getOrDefault(call.chosen.id, List.of())));
            return;
        }
        List<Integer> times = new ArrayList<>();
        call.jsonBody().getAsJsonObject().getAsJsonArray("favoriteIds").forEach(t -> times.add(t.getAsInt()));
        m.checkTimes.put(call.chosen.id, times);
        call.empty();
    }

    /** The character's favourites with their market state on the world: listings there and those at or below the watched price. */
    private static Map<String, Object> favorites(Call call, MarketState m, String world) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Favorite f : m.favorites(call.chosen.id)) {
            List<Listing> on = m.listings.stream().filter(l -> l.itemId == f.itemId && l.world.equals(world)
                    && (f.hq == 0 || l.hq)).toList();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("catalogId", f.itemId);
            item.put("eorzeadbItemId", edbId(f.itemId));
            item.put("icon", icon(call, f.itemId, false));
            item.put("hq", f.hq);
            item.put("watchPrice", f.watchPrice);
            item.put("matchCount", f.watchPrice <= 0 ? 0 : on.stream().filter(l -> l.price <= f.watchPrice).count());
            item.put("exhibitionCount", on.size());
            item.put("createdAt", f.createdAt);
            item.put("notification", f.notification);
            items.add(item);
        }
        return Map.of("updatedAt", System.currentTimeMillis(), "items", items);
    }

    /** Adds or changes a favourite (body MarketFavoriteSave); a new one past MARKET_FAVORITE_MAX is refused. */
    private static void saveFavorite(Call call, MarketState m, String world) throws IOException {
        JsonObject body = call.jsonBody().getAsJsonObject();
        int itemId = body.get("itemId").getAsInt();
        List<Favorite> list = m.favorites(call.chosen.id);
        Favorite f = list.stream().filter(x -> x.itemId == itemId).findFirst().orElse(null);
        if (f == null) {
            if (list.size() >= FAVORITE_MAX) {
                call.error(400, STORAGE_MAX);
                return;
            }
            f = new Favorite(itemId);
            list.add(f);
        }
        f.hq = body.get("hq").getAsInt();
        f.watchPrice = body.get("watchPrice").getAsInt();
        f.notification = body.get("notification").getAsBoolean();
        call.json(favorites(call, m, world));
    }
}
