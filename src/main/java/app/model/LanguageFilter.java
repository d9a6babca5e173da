/*
 * A serializable pair of a language string and a list of category numbers.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public final class LanguageFilter implements Serializable {
    @da.JsonKey("language") public String language;

    @da.JsonKey("categories") public List<Integer> categories;

    public LanguageFilter(String language, List<Integer> categories) {
        this.language = language;
        this.categories = categories;
    }
}
