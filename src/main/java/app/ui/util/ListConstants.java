/*
 * Holds two fixed code lists, one of strings and one of integers, wrapped so that any attempt to
 * change them throws UnsupportedOperationException.
 */
package app.ui.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListConstants
{
    public static final List<String> stringCodes;
    public static final List<Integer> intCodes;

    static {
        stringCodes = Collections.unmodifiableList(Arrays.asList("s0011", "s0021", "s0022", "e0011", "e0021"));
        intCodes = Collections.unmodifiableList(Arrays.asList(210, 222, 436, 427));
    }

    public ListConstants() {
        super();
    }
}
