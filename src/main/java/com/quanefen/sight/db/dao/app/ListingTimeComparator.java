package com.quanefen.sight.db.dao.app;

import app.model.MarketListingModels;

import java.util.Comparator;

public final class ListingTimeComparator implements Comparator {
    public ListingTimeComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Sorts ascending by time, earliest first. A null time throws.
        return ((MarketListingModels.CachedSchedule) obj).time.compareTo(((MarketListingModels.CachedSchedule) obj2).time);
    }
}
