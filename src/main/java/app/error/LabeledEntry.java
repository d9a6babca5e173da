/*
 * Serializable record pairing an ApiError with a label, description and integer level; every field
 * is final and set once by the constructor.
 */
package app.error;

import java.io.Serializable;

public final class LabeledEntry implements Serializable {
    public final ApiError style;
    public final String label;
    public final String description;
    public final int level;

    public LabeledEntry(ApiError style, String label, String description, int level) {
        this.style = style;
        this.label = label;
        this.description = description;
        this.level = level;
    }
}
