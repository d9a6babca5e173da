/*
 * Holds a label, a boxed index and a detail string; equality and hashing use only the index, so
 * keys sharing an index but differing in label count as equal in sets and maps.
 */
package app.model3;

import java.io.Serializable;

public final class LabelKey implements Serializable {
    public final String label;
    public final Integer index;
    public final String detail;

    public LabelKey(String label, Integer index, String detail) {
        this.index = index;
        this.label = label;
        this.detail = detail;
    }

    /** The kind's key (index). */
    public Integer getId() { return index; }

    /** The kind's name (label). */
    public String getName() { return label; }

    /** The kind's icon name (detail). */
    public String getIcon() { return detail; }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LabelKey.class != obj.getClass()) {
            return false;
        }
        LabelKey that = (LabelKey) obj;
        return index.equals(that.index);
    }

    @Override
    public final int hashCode() {
        // Unboxes index, so a null index throws; index 5 hashes to 36, consistent with equals.
        return index + 31;
    }
}
