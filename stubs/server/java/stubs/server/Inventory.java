// Stand-in for the app's API server: what a character or retainer holds (item stacks by storage, and gil); shared by the item, market and venture areas.
package stubs.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A character's or a retainer's storages (ServerState.inventory(owner id)). */
public final class Inventory implements Serializable {
    /** The character's or the retainer's bag. */
    public static final String BAG = "bag";
    /** The character's crystals (shards, crystals, clusters), apart from the bag. */
    public static final String CRYSTAL = "crystal";
    /** The character's armory chest and the gear it wears. */
    public static final String ARMORY = "armoryChest";
    public static final String EQUIPPED = "equipment";
    /** The chocobo's saddlebag and its paid extension; a character without a chocobo has neither storage. */
    public static final String SADDLEBAG = "chocoboBagFree";
    public static final String SADDLEBAG_PAID = "chocoboBagPaid";
    /** What the character sold or discarded, which it can buy back (the buy-back box). */
    public static final String RECYCLE = "recycle";

    /** A stack of one item (its id in game.sqlite) in a storage. */
    public static final class Stack implements Serializable {
        public final int itemId;
        public int quantity;
        public boolean hq;
        /** The stack's own id (the app's itemId), which moves, sales and merges name it by. */
        public final String id = UUID.randomUUID().toString();
        /** When the stack last changed (ms). */
        public long modifiedAt = System.currentTimeMillis();
        /** In the buy-back box: the gil it was sold for (0 when discarded), which buying it back costs. */
        public long soldFor;

        public Stack(int itemId, int quantity, boolean hq) {
            this.itemId = itemId;
            this.quantity = quantity;
            this.hq = hq;
        }
    }

    public long gil;
    /** Stacks by storage name, in slot order. */
    public final Map<String, List<Stack>> storages = new LinkedHashMap<>();

    public List<Stack> storage(String name) {
        return storages.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The name of the storage that holds the stack with this id, or null. */
    public String storageOf(String stackId) {
        for (Map.Entry<String, List<Stack>> e : storages.entrySet()) {
            for (Stack s : e.getValue()) {
                if (s.id.equals(stackId)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /** The stack with this id in the storage, or null. */
    public Stack find(String storage, String stackId) {
        for (Stack s : storages.getOrDefault(storage, List.of())) {
            if (s.id.equals(stackId)) {
                return s;
            }
        }
        return null;
    }

    private Inventory put(String storage, int itemId, int quantity, boolean hq) {
        storage(storage).add(new Stack(itemId, quantity, hq));
        return this;
    }

    /** What the stand-in's characters and retainers hold at first (items of game.data.sql). */
    static void seed(ServerState state) {
        // Ada: ore in two stacks, a sword to equip, gear worn and in the armory, crystals, a chocobo.
        Inventory ada = state.inventory("10000001");
        ada.gil = 12345;
        ada.put(BAG, 5, 99, false).put(BAG, 5, 40, false).put(BAG, 6, 12, false).put(BAG, 11, 5, true)
                .put(BAG, 12, 3, false).put(BAG, 7, 2, false).put(BAG, 9, 1, false).put(BAG, 14, 1, false)
                .put(BAG, 13, 20, false);
        ada.put(CRYSTAL, 2, 500, false).put(CRYSTAL, 3, 120, false).put(CRYSTAL, 4, 3, false);
        ada.put(ARMORY, 15, 1, false).put(ARMORY, 16, 1, true).put(ARMORY, 19, 1, false);
        ada.put(EQUIPPED, 17, 1, false).put(EQUIPPED, 18, 1, false);
        ada.put(SADDLEBAG, 6, 30, false).put(SADDLEBAG, 8, 1, false);
        ada.put(SADDLEBAG_PAID, 11, 10, false);
        ada.put(RECYCLE, 13, 5, false);
        ada.storage(RECYCLE).get(0).soldFor = 5;
        Inventory bea = state.inventory("10000002");
        bea.gil = 100;
        bea.put(BAG, 11, 1, false);
        // Rolf holds a rare ring that Ada's armory already has one of.
        Inventory rolf = state.inventory("40000001");
        rolf.gil = 50000;
        rolf.put(BAG, 5, 200, false).put(BAG, 19, 1, false).put(BAG, 10, 2, false);
        Inventory mira = state.inventory("40000002");
        mira.gil = 1000;
        mira.put(BAG, 6, 99, false);
    }
}
