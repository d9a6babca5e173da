package app.error;

import java.io.Serializable;

import lombok.AllArgsConstructor;

/**
 * Lombok's constructor takes first then second, in declaration order.
 */
@AllArgsConstructor
public final class StringPair implements Serializable {
    public final String first;
    public final String second;
}
