package app.error;

import java.io.Serializable;

/**
 * The constructor takes text then count, in field declaration order.
 */
public final class TextCount implements Serializable {
    public final String text;
    public final int count;

    public TextCount(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
