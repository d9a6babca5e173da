package app.error;

import java.io.Serializable;

import lombok.AllArgsConstructor;

/**
 * Lombok's constructor takes all seven fields in declaration order, level first.
 */
@AllArgsConstructor
public final class RecordEntry implements Serializable {
    public final int level;
    public final StringPair source;
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final StringPair target;
}
