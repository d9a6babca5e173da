/*
 * Orders retainers ascending by the natural order of their createUnixTime values; both arguments
 * must be retainers or the cast throws.
 */
package com.quanefen.sight.db.dao.app;

import app.model.RetainerModels;

import java.util.Comparator;

public final class CreateTimeComparator implements Comparator {
    public CreateTimeComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((RetainerModels.Retainer) obj).createUnixTime.compareTo(((RetainerModels.Retainer) obj2).createUnixTime);
    }
}
