package app.error;

import java.io.Serializable;

import lombok.AllArgsConstructor;

/**
 * Lombok's constructor takes text then count, in field declaration order.
 */
@AllArgsConstructor
public final class TextCount implements Serializable {
    public final String text;
    public final int count;
}
