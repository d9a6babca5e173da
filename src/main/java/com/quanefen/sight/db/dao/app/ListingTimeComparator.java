/*
 * Compares start times with Long.compare instead of subtraction, so far-apart values such as
 * Long.MIN_VALUE and 1 still order correctly without overflow.
 */
package com.quanefen.sight.db.dao.app;

import app.model.MarketListingModels;

import java.util.Comparator;

public final class ListingTimeComparator implements Comparator {
    public ListingTimeComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Sorts ascending by start time, earliest first.
        return Long.compare(((MarketListingModels.CachedSchedule) obj).startTime, ((MarketListingModels.CachedSchedule) obj2).startTime);
    }
}
