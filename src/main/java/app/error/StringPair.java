package app.error;

import java.io.Serializable;

/**
 * The constructor takes first then second, in declaration order.
 */
public final class StringPair implements Serializable {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
