package app.error;

import java.io.Serializable;

/**
 * One SightScheduleCategory row of sight.sqlite: the category's string key (Tag), its id (Key)
 * and the theme attribute of its icon (Image).
 */
public final class ScheduleCategory implements Serializable {
    public final String tag;
    public final int key;
    public final String image;
    /** The icon's theme attribute name; the same as image. */
    public final String iconName;
    public final String imageAttrName;

    public ScheduleCategory(String tag, int key, String image) {
        this.tag = tag;
        this.key = key;
        this.image = image;
        this.iconName = image;
        this.imageAttrName = image;
    }

    public int getId() {
        return key;
    }

    /** The icon's theme attribute name, read as the category item's name. */
    public String getName() {
        return image;
    }

    public String getNameKey() {
        return tag;
    }
}
