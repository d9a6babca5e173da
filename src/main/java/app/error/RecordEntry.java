/*
 * Serializable, immutable record of an integer level, a source StringPair, four plain strings and
 * a target StringPair; nothing here checks the values, so nulls pass straight through to readers.
 */
package app.error;

import java.io.Serializable;

/**
 * The constructor takes all seven fields in declaration order, level first.
 */
public final class RecordEntry implements Serializable {
    public final int level;
    public final StringPair source;
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final StringPair target;

    public RecordEntry(int level, StringPair source, String first, String second, String third, String fourth, StringPair target) {
        this.level = level;
        this.source = source;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.target = target;
    }
}
