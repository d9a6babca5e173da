/*
 * Record of an id, path and SimpleKey, with mutable code and label; the three-argument constructor
 * leaves code and label null for later assignment.
 */
package app.model3;

import java.io.Serializable;

public final class ProfileInfo implements Serializable {
    public final Integer id;
    public final String path;
    public final SimpleKey meta;
    public Integer code;
    public String label;

    public ProfileInfo(Integer id, Integer code, String label, String path, SimpleKey meta) {
        this.id = id;
        this.label = label;
        this.code = code;
        this.path = path;
        this.meta = meta;
    }

    public ProfileInfo(Integer id, String path, SimpleKey meta) {
        this.id = id;
        this.path = path;
        this.meta = meta;
    }
}
