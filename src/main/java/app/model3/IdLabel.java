package app.model3;

import java.io.Serializable;

public final class IdLabel implements Serializable {
    public final String name;
    public final Integer size;

    /**
     * Takes size before name, the reverse of the field order.
     */
    /** The name is the theme attribute of the entry's icon. */
    public String getIconName() {
        return name;
    }

    public IdLabel(Integer size, String name) {
        this.size = size;
        this.name = name;
    }
}
