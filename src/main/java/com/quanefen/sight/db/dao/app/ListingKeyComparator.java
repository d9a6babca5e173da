package com.quanefen.sight.db.dao.app;

import app.model.MarketListingModels;

import java.util.Comparator;

public final class ListingKeyComparator implements Comparator {
    public ListingKeyComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Sorts ascending by the natural order of key. A null key throws.
        return ((MarketListingModels.CachedSchedule) obj).key.compareTo(((MarketListingModels.CachedSchedule) obj2).key);
    }
}
