/*
 * Holds two boxed integers; the first is fixed, the second stays reassignable.
 */
package app.model3;

import java.io.Serializable;

public final class IntPair implements Serializable {
    public final Integer first;
    public Integer second;

    public IntPair(Integer first, Integer second) {
        this.first = first;
        this.second = second;
    }
}
