package app.model3;

import java.io.Serializable;

/**
 * Does not override equals or hashCode, so instances compare by identity.
 */
public final class NamedValue implements Serializable {
    public final String label;
    public final Integer index;

    public NamedValue(String label, Integer index) {
        this.index = index;
        this.label = label;
    }

    /** The index, as a key that is always set. */
    public int getKey() {
        return index;
    }
}
