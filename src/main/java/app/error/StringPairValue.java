package app.error;

import java.io.Serializable;

/**
 * The constructor takes first then second; both fields are final.
 */
public final class StringPairValue implements Serializable {
    public final String first;
    public final String second;

    public StringPairValue(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
