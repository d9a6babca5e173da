// Stand-in for the app's API server: what a character or retainer holds (item stacks by storage, and gil); shared by the item, market and venture areas.
package stubs.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A character's or a retainer's storages (ServerState.inventory(owner id)). */
public final class Inventory implements Serializable {
    /** The character's or the retainer's bag. */
    public static final String BAG = "bag";

    /** A stack of one item (its id in game.sqlite) in a storage. */
    public static final class Stack implements Serializable {
        public final int itemId;
        public int quantity;
        public boolean hq;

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
}
