/*
 * Couples a label with a boxed index; equals and hashCode use only the index, so labels never
 * affect matching, and a null index throws in either.
 */
package app.model3;

import java.io.Serializable;

public final class NamedKey implements Serializable {
    public final String label;
    public final Integer index;

    public NamedKey(String label, Integer index) {
        this.index = index;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || NamedKey.class != obj.getClass()) {
            return false;
        }
        NamedKey that = (NamedKey) obj;
        return index.equals(that.index);
    }

    @Override
    public final int hashCode() {
        return index + 31;
    }
}
