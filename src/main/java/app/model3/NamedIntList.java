/*
 * Pairs a name with an integer list, keeping the passed raw ArrayList itself, so later changes to
 * it show here.
 */
package app.model3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class NamedIntList implements Serializable {
    public final String name;
    public final List<Integer> values;

    public NamedIntList(String name, ArrayList values) {
        this.name = name;
        this.values = values;
    }
}
