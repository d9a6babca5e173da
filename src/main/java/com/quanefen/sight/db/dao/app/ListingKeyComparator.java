package com.quanefen.sight.db.dao.app;

import app.model.MarketListingModels;

import java.util.Comparator;

public final class ListingKeyComparator implements Comparator {
    public ListingKeyComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Sorts ascending by the natural order of the schedule id.
        return ((MarketListingModels.CachedSchedule) obj).sid.compareTo(((MarketListingModels.CachedSchedule) obj2).sid);
    }
}
