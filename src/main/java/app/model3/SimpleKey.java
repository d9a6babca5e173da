package app.model3;

import java.io.Serializable;

/**
 * Equality and hashing use key alone; title, subtitle and author are ignored.
 */
public final class SimpleKey implements Serializable {
    public final Integer key;
    public final String title;
    public final String subtitle;
    public final String author;

    public SimpleKey(Integer key, String title, String subtitle, String author) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
    }

    /** The top colour key of the category's background gradient (BgTopColor, held as subtitle). */
    public String getStartColor() { return subtitle; }

    /** The bottom colour key of the category's background gradient (BgBottomColor, held as author). */
    public String getEndColor() { return author; }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so subclasses never compare equal.
        if (obj == null || SimpleKey.class != obj.getClass()) {
            return false;
        }
        SimpleKey that = (SimpleKey) obj;
        return key.equals(that.key);
    }

    @Override
    public final int hashCode() {
        // Unboxing key means a null key throws NullPointerException here and in equals.
        return key + 31;
    }
}
