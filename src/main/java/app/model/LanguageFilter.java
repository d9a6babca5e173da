package app.model;

import java.io.Serializable;
import java.util.List;

public final class LanguageFilter implements Serializable {
    @da.b_2("language") public String language;

    @da.b_2("categories") public List<Integer> categories;

    /**
     * categories is kept by reference, with no copy or null check.
     */
    public LanguageFilter(String language, List<Integer> categories) {
        this.language = language;
        this.categories = categories;
    }
}
