package app.model3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only ownerId, groupId and name are final; every other field can be changed after construction.
 */
public final class SettingsEntry implements Serializable {
    public final Integer ownerId;
    public final Integer groupId;
    public Integer sortOrder;
    public FilterCategory kind;
    public final String name;
    public Boolean locked;
    public Integer rank;
    public Integer limit;
    public Integer start;
    public Integer end;
    public Integer weight;
    public Integer height;
    public Integer count;
    public Integer offset;
    public Integer mask;
    public Integer index;
    public Integer mode;
    public Integer score;
    public Integer level;
    public Integer total;
    public Integer revision;
    public String description;
    public Boolean enabled;
    public Boolean pinned;
    public Boolean visible;
    public ItemGroups groups;
    public ItemKey keyInfo;
    public ProfileInfo info;

    /** The item's category argument (the CategoryArg column, held as sortOrder); for a dye, its stain key. */
    public Integer getCategoryArg() {
        return sortOrder;
    }

    /** The item's key (ownerId). */
    public Integer getKey() { return ownerId; }

    /** The item category (the Category column, held as groupId). */
    public Integer getItemCategory() { return groupId; }

    /** The item's UI category (held as kind). */
    public FilterCategory getUiCategory() { return kind; }

    /** Same as {@link #getUiCategory()}: the item list category the item is filed under. */
    public FilterCategory getCategory() { return kind; }

    /** The level needed to equip the item (EquipLevel, held as height). */
    public Integer getEquipLevel() { return height; }

    /** The classes and jobs that may equip the item (CondClassJob, held as count). */
    public Integer getClassJobCategory() { return count; }

    /** The reading of the item's name (Reading_ column, held as description; read for Japanese only). */
    public String getReading() { return description; }

    /** The equip slot category of an equipment item (held as keyInfo); null for other items. */
    public ItemKey getEquipment() { return keyInfo; }

    /** Search category (held as rank); 0 for an item that can't be put on the market. */
    public Integer getTradable() { return rank; }

    /** The stack limit (StackMax, held as mask). */
    public Integer getStackSize() { return mask; }

    /** Unique item (OnlyOne, held as visible). */
    public boolean isRare() { return Boolean.TRUE.equals(visible); }

    /** Untradable item (DisablePassedOthers, held as locked). */
    public boolean isEx() { return Boolean.TRUE.equals(locked); }

    /** Whether the item may be discarded (held as enabled). */
    public boolean getDisposable() { return Boolean.TRUE.equals(enabled); }

    /** Whether the item takes dye (held as pinned). */
    public boolean getCanDye() { return Boolean.TRUE.equals(pinned); }

    /** The vendor price (SellPrice, held as mode). */
    public Integer getSellPrice() { return mode; }

    /** The number of dye slots (Stain, held as level). */
    public Integer getStain() { return level; }

    /** Whether the item exists in HQ (held as score). */
    public Integer getHqTradable() { return score; }

    /** The number of materia sockets (MateriaSocket, held as index). */
    public Integer getMateriaSockets() { return index; }

    /**
     * Parameter order differs from field order: kind comes before rank, and visible before locked.
     * This constructor leaves description and info null.
     */
    public SettingsEntry(Integer ownerId, Integer groupId, Integer sortOrder, FilterCategory kind, Integer rank, String name, Integer weight, Integer height, ItemKey keyInfo, Integer start, Integer end, Integer count, Integer limit, Integer offset, Integer mask, Boolean visible, Boolean locked, Boolean enabled, Boolean pinned, Integer mode, Integer level, Integer score, Integer total, Integer index, ItemGroups groups, Integer revision) {
        this.ownerId = ownerId;
        this.groupId = groupId;
        this.kind = kind;
        this.sortOrder = sortOrder;
        this.rank = rank;
        this.name = name;
        this.weight = weight;
        this.height = height;
        this.keyInfo = keyInfo;
        this.start = start;
        this.end = end;
        this.count = count;
        this.limit = limit;
        this.offset = offset;
        this.mask = mask;
        this.enabled = enabled;
        this.visible = visible;
        this.locked = locked;
        this.pinned= pinned;
        this.mode = mode;
        this.level= level;
        this.score = score;
        this.total = total;
        this.index =index;
        this.groups= groups;
        this.revision = revision;
    }

    /**
     * Same as the constructor above, with description inserted after name; info stays null.
     */
    public SettingsEntry(Integer ownerId, Integer groupId, Integer sortOrder, FilterCategory kind, Integer rank, String name, String description, Integer weight, Integer height, ItemKey keyInfo, Integer start, Integer end, Integer count, Integer limit, Integer offset, Integer mask, Boolean visible, Boolean locked, Boolean enabled, Boolean pinned, Integer mode, Integer level, Integer score, Integer total, Integer index, ItemGroups groups, Integer revision) {
        this.ownerId = ownerId;
        this.groupId = groupId;
        this.kind = kind;
        this.sortOrder = sortOrder;
        this.rank = rank;
        this.name = name;
        this.description = description;
        this.weight = weight;
        this.height = height;
        this.keyInfo = keyInfo;
        this.start = start;
        this.end = end;
        this.count = count;
        this.limit = limit;
        this.offset = offset;
        this.mask = mask;
        this.enabled = enabled;
        this.visible = visible;
        this.locked = locked;
        this.pinned= pinned;
        this.mode = mode;
        this.level= level;
        this.score = score;
        this.total = total;
        this.index =index;
        this.groups= groups;
        this.revision = revision;
    }

    /**
     * Leaves every field except ownerId, groupId, info and name null, including the Boolean flags.
     */
    public SettingsEntry(Integer ownerId, Integer groupId, ProfileInfo info, String name) {
        this.ownerId = ownerId;
        this.groupId = groupId;
        this.info = info;
        this.name = name;
    }

    /**
     * Both lists are stored as passed, raw ArrayLists with unchecked elements, not copies.
     */
    public static final class ItemGroups implements Serializable {
        public final List<IntPair> pairs;
        public final List<IntPair>extraPairs;

        public ItemGroups(ArrayList pairs, ArrayList extraPairs) {
            this.pairs = pairs;
            this.extraPairs = extraPairs;
        }
    }
}
