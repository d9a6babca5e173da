package app.error;

import java.io.Serializable;

import lombok.AllArgsConstructor;

/**
 * Constructor arguments follow field order: style, label, description, level.
 */
@AllArgsConstructor
public final class LabeledEntry implements Serializable {
    public final ApiError style;
    public final String label;
    public final String description;
    public final int level;
}
