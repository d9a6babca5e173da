package app.error;

import java.io.Serializable;

import lombok.AllArgsConstructor;

/**
 * Lombok's constructor takes first then second; both fields are final.
 */
@AllArgsConstructor
public final class StringPairValue implements Serializable {
    public final String first;
    public final String second;
}
