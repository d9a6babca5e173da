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
