package app.model3;

import java.io.Serializable;

/**
 * Equality and hashing use primary alone, so keys with equal primary but different other fields
 * collide in maps and sets.
 */
public final class ItemKey implements Serializable {
    public final Integer primary;
    public final Integer secondary;
    public final Integer tertiary;
    public final String tag;

    public ItemKey(Integer primary, Integer secondary, Integer tertiary, String tag) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.tag = tag;
    }

    /** An equip slot category's block (SightEquipBlock, held as secondary). */
    public Integer getBlock() { return secondary; }

    /** An equip slot category's slot (SightEquipSlot, held as tertiary). */
    public Integer getSlot() { return tertiary; }

    /** An equip slot category's name: its icon (SightFontIcon, held as tag); empty or null for an unnamed one. */
    public String getName() { return tag; }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so subclasses never compare equal.
        if (obj == null || ItemKey.class != obj.getClass()) {
            return false;
        }
        ItemKey that = (ItemKey) obj;
        return primary.equals(that.primary);
    }

    @Override
    public final int hashCode() {
        // Unboxing primary means a null primary throws NullPointerException here and in equals.
        return primary + 31;
    }
}
