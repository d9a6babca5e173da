/*
 * Serializable number and label pair whose equality and hash depend only on the number, so two
 * entries with the same number but different labels are equal.
 */
package app.error;

import java.io.Serializable;

public final class NumberLabel implements Serializable {
    public final Integer number;
    public final String label;

    public NumberLabel(Integer number, String label) {
        this.number = number;
        this.label = label;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && obj.getClass() == NumberLabel.class) {
            return this.number.equals(((NumberLabel) obj).number);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For number 5 the hash is 36.
        return this.number + 31;
    }
}
