/*
 * Orders cached schedules alphabetically by title ignoring case, so "apple" comes before "Banana";
 * a null title makes the comparison throw.
 */
package com.quanefen.sight.db.dao.app;

import app.model.MarketListingModels;

import java.util.Comparator;

public final class ListingNameComparator implements Comparator {
    public ListingNameComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((MarketListingModels.CachedSchedule) obj).title.compareToIgnoreCase(((MarketListingModels.CachedSchedule) obj2).title);
    }
}
