// Stand-in for the app's API server: the inventories' calls.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inventories and what is done with them: the character's and its retainers'
 * storages, moves between them, sales and discards into the buy-back box, buying back, merging
 * stacks and handing gil between the character and a retainer. Item facts (stack size, vendor
 * price, rare, discardable) and storage sizes come from game.sqlite's data.
 */
final class ItemArea extends Area {
    /** DefineValue of the item errors in sight.sqlite's SightAppErrorDefine. */
    static final int ITEM_DATA_INVALID = 1029;
    static final int DISPOSE_INVALID = 1030;
    static final int GIL_MAX = 1031;
    static final int GIL_SHORT = 1032;
    static final int MERGE_INVALID = 1033;
    static final int MERGE_STACKMAX = 1034;
    static final int RARE_DUPLICATE = 1035;
    static final int SELL_INVALID = 1036;
    static final int STORAGE_MAX = 1037;
    static final int RETAINER_INVALID = 1047;
    /** game.sqlite's item category of equipment (the only one the armory chest takes). */
    static final int CATEGORY_EQUIPMENT = 1;

    @Override
    boolean route(Call call) throws IOException {
        if (!call.path.startsWith("/items/")) {
            return false;
        }
        if (call.is("GET", "/items/characters/{cid}")) {
            ServerState.Character c = call.state.character(call.segment(2));
            if (!call.noCharacter(c)) {
                call.json(items(call.state, c.id, false));
            }
        } else if (call.is("GET", "/items/retainers/{rid}")) {
            retainerItems(call, call.chosen, call.segment(2));
        } else if (call.is("GET", "/items/characters/{cid}/retainers/{rid}")) {
            retainerItems(call, call.state.character(call.segment(2)), call.segment(4));
        } else if (call.is("POST", "/items/move")) {
            move(call);
        } else if (call.is("POST", "/items/{id}/process")) {
            process(call, call.segment(1));
        } else if (call.is("POST", "/items/{id}/recycle")) {
            buyBack(call, call.segment(1));
        } else if (call.is("POST", "/items/merge")) {
            merge(call);
        } else if (call.is("POST", "/items/gil/transfer")) {
            transferGil(call);
        } else {
            return false;
        }
        return true;
    }

    // ---- answers

    /** What the owner holds, as the app's ItemData names it: each storage's stacks and the gil as one stack. */
    static Map<String, Object> items(ServerState state, String ownerId, boolean retainer) {
        Inventory inv = state.inventory(ownerId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bag", entries(inv.storage(Inventory.BAG)));
        data.put("currency", gilEntry(ownerId, inv.gil));
        if (!retainer) {
            for (String storage : List.of(Inventory.CRYSTAL, Inventory.ARMORY, Inventory.EQUIPPED, Inventory.RECYCLE)) {
                data.put(storage, entries(inv.storage(storage)));
            }
            // The saddlebags are sent only for a character with a chocobo (the app then shows them).
            for (String storage : List.of(Inventory.SADDLEBAG, Inventory.SADDLEBAG_PAID)) {
                List<Inventory.Stack> stacks = inv.storages.get(storage);
                data.put(storage, stacks == null ? null : entries(stacks));
            }
        }
        return data;
    }

    private void retainerItems(Call call, ServerState.Character owner, String retainerId) throws IOException {
        ServerState.Retainer r = retainer(owner, retainerId);
        if (call.noCharacter(owner)) {
            return;
        }
        if (r == null) {
            call.error(400, RETAINER_INVALID);
            return;
        }
        Map<String, Object> data = items(call.state, r.id, true);
        data.put("soldPrice", r.soldPrice);
        data.put("totalExhibitionPrice", r.totalExhibitionPrice);
        call.json(data);
    }

    private static List<Map<String, Object>> entries(List<Inventory.Stack> stacks) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Inventory.Stack s : stacks) {
            list.add(entry(s.id, s.itemId, s.quantity, s.hq, s.modifiedAt, s.soldFor));
        }
        return list;
    }

    /** One stack as the app's ItemData.CharacterEntry names it. */
    static Map<String, Object> entry(String id, int itemId, long quantity, boolean hq, long modifiedAt, long soldFor) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("itemId", id);
        e.put("stack", quantity);
        e.put("catalogId", itemId);
        e.put("signatureName", "");
        e.put("hq", hq ? 1 : 0);
        e.put("masterpiece", 0);
        // Full durability (ITEM_DURABILITY_MAX): the app lists on the market only items in full repair.
        e.put("durability", 30000);
        e.put("refine", 0);
        e.put("materia", List.of());
        e.put("stain", List.of());
        e.put("pattern", 0);
        e.put("merchantState", 0);
        e.put("eorzeadbItemId", String.valueOf(itemId));
        e.put("icon", "");
        e.put("itemType", 0);
        e.put("dateLastModified", modifiedAt);
        e.put("sellPrice", String.valueOf(soldFor));
        return e;
    }

    /** The owner's gil as the one stack of its currency storage (item type 1, the currency that transfers move). */
    private static Map<String, Object> gilEntry(String ownerId, long gil) {
        Map<String, Object> e = entry(ownerId + "-gil", GIL_ITEM, gil, false, 0, 0);
        e.put("itemType", 1);
        return e;
    }

    /** game.sqlite's Gil item. */
    static final int GIL_ITEM = 1;

    // ---- owners

    /** The chosen character's retainer with this id, or null. */
    private static ServerState.Retainer retainer(ServerState.Character c, String id) {
        if (c == null) {
            return null;
        }
        for (ServerState.Retainer r : c.retainers) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** The owner a request names (type "character" or "retainer" and its id), when it is the chosen character or one of its retainers. */
    private static boolean owns(Call call, String type, String id) {
        if (call.chosen == null || id == null) {
            return false;
        }
        return "retainer".equals(type) ? retainer(call.chosen, id) != null : call.chosen.id.equals(id);
    }

    // ---- moves

    private void move(Call call) throws IOException {
        Map<String, String> q = call.query;
        String fromCid = q.get("fromCid");
        String toCid = q.get("toCid");
        String fromStorage = q.getOrDefault("fromStorage", "");
        String toStorage = q.getOrDefault("toStorage", "");
        if (!owns(call, q.get("fromType"), fromCid) || !owns(call, q.get("toType"), toCid)) {
            call.error(400, ApiServer.CHARACTER_INVALID);
            return;
        }
        Inventory from = call.state.inventory(fromCid);
        Inventory to = call.state.inventory(toCid);
        List<Inventory.Stack> moving = new ArrayList<>();
        for (JsonElement id : call.jsonBody().getAsJsonArray()) {
            Inventory.Stack s = from.find(fromStorage, id.getAsString());
            if (s == null || !storable(toStorage, "retainer".equals(q.get("toType")))) {
                call.error(400, ITEM_DATA_INVALID);
                return;
            }
            moving.add(s);
        }
        List<Inventory.Stack> target = to.storage(toStorage);
        for (Inventory.Stack s : moving) {
            if (Inventory.ARMORY.equals(toStorage) && Game.item(s.itemId).category != CATEGORY_EQUIPMENT) {
                call.error(400, ITEM_DATA_INVALID);
                return;
            }
            if (from != to && Game.item(s.itemId).onlyOne && holds(to, s.itemId)) {
                call.error(400, RARE_DUPLICATE);
                return;
            }
        }
        if (!fits(target, moving, toStorage, "retainer".equals(q.get("toType")))) {
            call.error(400, STORAGE_MAX);
            return;
        }
        from.storage(fromStorage).removeAll(moving);
        for (Inventory.Stack s : moving) {
            s.modifiedAt = System.currentTimeMillis();
            target.add(s);
        }
        call.empty();
    }

    /** Storages that a move may put items in (a retainer has its bag only). */
    private static boolean storable(String storage, boolean retainer) {
        if (retainer) {
            return Inventory.BAG.equals(storage);
        }
        return List.of(Inventory.BAG, Inventory.ARMORY, Inventory.SADDLEBAG, Inventory.SADDLEBAG_PAID).contains(storage);
    }

    /** Whether the owner holds the item anywhere but in its buy-back box. */
    private static boolean holds(Inventory inv, int itemId) {
        for (Map.Entry<String, List<Inventory.Stack>> e : inv.storages.entrySet()) {
            if (Inventory.RECYCLE.equals(e.getKey())) {
                continue;
            }
            for (Inventory.Stack s : e.getValue()) {
                if (s.itemId == itemId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the stacks fit into the storage: its size (game.sqlite's STORAGE_MAX_*), or per equip slot for the armory chest. */
    static boolean fits(List<Inventory.Stack> storage, List<Inventory.Stack> adding, String name, boolean retainer) {
        if (Inventory.ARMORY.equals(name)) {
            Map<Integer, Integer> perSlot = new HashMap<>();
            for (Inventory.Stack s : storage) {
                perSlot.merge(Game.item(s.itemId).slot, 1, Integer::sum);
            }
            for (Inventory.Stack s : adding) {
                Game g = Game.item(s.itemId);
                if (perSlot.merge(g.slot, 1, Integer::sum) > g.slotMax) {
                    return false;
                }
            }
            return true;
        }
        String define = retainer ? "STORAGE_MAX_RETAINER"
                : Inventory.SADDLEBAG.equals(name) ? "STORAGE_MAX_BUDDY1"
                : Inventory.SADDLEBAG_PAID.equals(name) ? "STORAGE_MAX_BUDDY2"
                : Inventory.RECYCLE.equals(name) ? "STORAGE_MAX_BUYBACK" : "STORAGE_MAX_CHARACTER";
        return storage.size() + adding.size() <= Game.define(define);
    }

    // ---- sales and discards, buying back

    /** Sells (quantity above 0) or discards (0) the stack into the character's buy-back box; a sale pays its vendor price to the owner. */
    private void process(Call call, String stackId) throws IOException {
        Map<String, String> q = call.query;
        String owner = q.get("cid");
        if (!owns(call, q.get("type"), owner)) {
            call.error(400, ApiServer.CHARACTER_INVALID);
            return;
        }
        Inventory inv = call.state.inventory(owner);
        String storage = q.getOrDefault("storage", "");
        Inventory.Stack s = inv.find(storage, stackId);
        if (s == null || Inventory.RECYCLE.equals(storage)) {
            call.error(400, ITEM_DATA_INVALID);
            return;
        }
        Game g = Game.item(s.itemId);
        boolean sell = !"0".equals(q.getOrDefault("quantity", "0"));
        long price = sell ? (long) g.sellPrice * s.quantity : 0;
        if (sell && g.sellPrice == 0) {
            call.error(400, SELL_INVALID);
            return;
        }
        if (!sell && g.noDiscard) {
            call.error(400, DISPOSE_INVALID);
            return;
        }
        if (inv.gil + price > Game.define("ITEM_GIL_MAX")) {
            call.error(400, GIL_MAX);
            return;
        }
        inv.storage(storage).remove(s);
        inv.gil += price;
        s.soldFor = price;
        s.modifiedAt = System.currentTimeMillis();
        // The box keeps its newest stacks: a full box lets its oldest go, which the answer names.
        List<Inventory.Stack> box = call.state.inventory(call.chosen.id).storage(Inventory.RECYCLE);
        Inventory.Stack pushedOut = fits(box, List.of(s), Inventory.RECYCLE, false) ? null : box.remove(0);
        box.add(s);
        Map<String, Object> item = pushedOut == null
                ? entry(null, s.itemId, s.quantity, s.hq, s.modifiedAt, price)
                : entry(pushedOut.id, pushedOut.itemId, pushedOut.quantity, pushedOut.hq, s.modifiedAt, pushedOut.soldFor);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", true);
        answer.put("item", item);
        call.json(answer);
    }

    /** Takes a stack out of the character's buy-back box into its bag, paying back what it was sold for. */
    private void buyBack(Call call, String stackId) throws IOException {
        if (call.noCharacter(call.chosen)) {
            return;
        }
        Inventory inv = call.state.inventory(call.chosen.id);
        Inventory.Stack s = inv.find(Inventory.RECYCLE, stackId);
        if (s == null) {
            call.error(400, ITEM_DATA_INVALID);
            return;
        }
        if (inv.gil < s.soldFor) {
            call.error(400, GIL_SHORT);
            return;
        }
        if (Game.item(s.itemId).onlyOne && holds(inv, s.itemId)) {
            call.error(400, RARE_DUPLICATE);
            return;
        }
        if (!fits(inv.storage(Inventory.BAG), List.of(s), Inventory.BAG, false)) {
            call.error(400, STORAGE_MAX);
            return;
        }
        inv.storage(Inventory.RECYCLE).remove(s);
        inv.gil -= s.soldFor;
        s.soldFor = 0;
        s.modifiedAt = System.currentTimeMillis();
        inv.storage(Inventory.BAG).add(s);
        call.empty();
    }

    // ---- merges

    /**
     * Moves what fits of the source stack onto the target stack of the same item (the stacks named
     * in the body, held by the chosen character or its retainers, in the same or another storage);
     * the source is gone when all of it fits.
     */
    private void merge(Call call) throws IOException {
        JsonObject body = call.jsonBody().getAsJsonObject();
        String[] target = holder(call, body.get("mergeTargetId").getAsString());
        String[] source = holder(call, body.get("mergeSourceId").getAsString());
        if (target == null || source == null || target[2].equals(source[2])) {
            call.error(400, MERGE_INVALID);
            return;
        }
        Inventory.Stack to = call.state.inventory(target[0]).find(target[1], target[2]);
        Inventory.Stack from = call.state.inventory(source[0]).find(source[1], source[2]);
        if (to.itemId != from.itemId || to.hq != from.hq) {
            call.error(400, MERGE_INVALID);
            return;
        }
        int max = Game.item(to.itemId).stackMax;
        if (to.quantity >= max || from.quantity >= max) {
            call.error(400, MERGE_STACKMAX);
            return;
        }
        int moved = Math.min(max - to.quantity, from.quantity);
        to.quantity += moved;
        from.quantity -= moved;
        to.modifiedAt = from.modifiedAt = System.currentTimeMillis();
        if (from.quantity == 0) {
            call.state.inventory(source[0]).storage(source[1]).remove(from);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("from", from.quantity == 0 ? null : entry(from.id, from.itemId, from.quantity, from.hq, from.modifiedAt, from.soldFor));
        answer.put("to", entry(to.id, to.itemId, to.quantity, to.hq, to.modifiedAt, to.soldFor));
        call.json(answer);
    }

    /** The owner id, storage and id of the stack with this id that the chosen character or one of its retainers holds outside the buy-back box, or null. */
    private static String[] holder(Call call, String stackId) {
        if (call.chosen == null) {
            return null;
        }
        List<String> owners = new ArrayList<>(List.of(call.chosen.id));
        call.chosen.retainers.forEach(r -> owners.add(r.id));
        for (String owner : owners) {
            String storage = call.state.inventory(owner).storageOf(stackId);
            if (storage != null && !Inventory.RECYCLE.equals(storage)) {
                return new String[] {owner, storage, stackId};
            }
        }
        return null;
    }

    // ---- gil

    private void transferGil(Call call) throws IOException {
        Map<String, String> q = call.query;
        if (!owns(call, q.get("fromType"), q.get("fromCid")) || !owns(call, q.get("toType"), q.get("toCid"))) {
            call.error(400, ApiServer.CHARACTER_INVALID);
            return;
        }
        long amount = Long.parseLong(q.getOrDefault("amount", "0"));
        Inventory from = call.state.inventory(q.get("fromCid"));
        Inventory to = call.state.inventory(q.get("toCid"));
        if (amount <= 0 || from == to) {
            call.error(400, ITEM_DATA_INVALID);
        } else if (from.gil < amount) {
            call.error(400, GIL_SHORT);
        } else if (to.gil + amount > Game.define("ITEM_GIL_MAX")) {
            call.error(400, GIL_MAX);
        } else {
            from.gil -= amount;
            to.gil += amount;
            call.empty();
        }
    }

    // ---- the item database's pages

    /** The item database's page of the item with this key (its game.sqlite name), or null for an unknown item. */
    static String databasePage(String key) {
        Game g = key.matches("[0-9]+") ? Game.item(Integer.parseInt(key)) : null;
        if (g == null || g.name.isEmpty()) {
            return null;
        }
        String name = g.name.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>\n"
                + "<h1>" + name + "</h1>\n<p>Stack: " + g.stackMax + " &middot; Sells for " + g.sellPrice + " gil</p>\n</body></html>\n";
    }

    // ---- game data

    /** What game.sqlite says of an item: its category, stack size, vendor price, rare and no-discard flags, equip slot, the armory's room for that slot and its name. */
    static final class Game {
        final int category;
        final int stackMax;
        final int sellPrice;
        final boolean onlyOne;
        final boolean noDiscard;
        final int slot;
        final int slotMax;
        /** The English name ("" for an item game.sqlite lacks). */
        final String name;

        private Game(String[] row) {
            category = Integer.parseInt(row[2]);
            stackMax = Integer.parseInt(row[3]);
            sellPrice = Integer.parseInt(row[4]);
            onlyOne = !"0".equals(row[5]);
            noDiscard = !"0".equals(row[6]);
            slot = Integer.parseInt(row[7]);
            slotMax = Integer.parseInt(row[8]);
            name = row[9];
        }

        private static final String SCRIPT = "import sqlite3, sys\n"
                + "db = sqlite3.connect(':memory:')\n"
                + "for name in sys.argv[1:]:\n"
                + "    db.executescript(open(name, encoding='utf-8').read())\n"
                + "for r in db.execute('SELECT i.`Key`, i.Category, i.StackMax, i.SellPrice, i.OnlyOne, i.DisableAbandon, i.Slot,"
                + " IFNULL(s.SlotMax, 0), IFNULL(i.Name_en, \\'\\') FROM Item i LEFT JOIN EquipSlotCategory e ON e.`Key` = i.Slot"
                + " LEFT JOIN SightEquipSlot s ON s.`Key` = e.SightEquipSlot'):\n"
                + "    print('I', *r, sep='\\t')\n"
                + "for r in db.execute('SELECT DefineName, DefineValue FROM SightDownloadIntDefine'):\n"
                + "    print('D', *r, sep='\\t')\n";
        private static Map<Integer, Game> items;
        private static Map<String, Long> defines;

        /** The item with this key; an unknown item is one that can't be stored, sold or stacked. */
        static Game item(int key) {
            load();
            return items.getOrDefault(key, new Game(new String[] {"I", "0", "0", "1", "0", "0", "1", "0", "0", ""}));
        }

        static long define(String name) {
            load();
            return defines.getOrDefault(name, 0L);
        }

        /** Reads the items and defines from game.schema.sql and game.data.sql (the folder of stubs.server.dir) with Python's sqlite3. */
        private static synchronized void load() {
            if (items != null) {
                return;
            }
            File dir = new File(System.getProperty("stubs.server.dir", "stubs/server"));
            Map<Integer, Game> readItems = new HashMap<>();
            Map<String, Long> readDefines = new HashMap<>();
            try {
                Process p = new ProcessBuilder("python3", "-c", SCRIPT, new File(dir, "game.schema.sql").getPath(),
                        new File(dir, "game.data.sql").getPath()).redirectErrorStream(true).start();
                String output = new String(p.getInputStream().readAllBytes());
                if (p.waitFor() != 0) {
                    throw new IOException("reading game.sqlite's items failed: " + output);
                }
                for (String line : output.split("\n")) {
                    String[] row = line.split("\t", -1);
                    if (row[0].equals("I") && row.length == 10) {
                        readItems.put(Integer.parseInt(row[1]), new Game(row));
                    } else if (row[0].equals("D") && row.length == 3) {
                        readDefines.put(row[1], Long.parseLong(row[2]));
                    }
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            items = readItems;
            defines = readDefines;
        }
    }
}
