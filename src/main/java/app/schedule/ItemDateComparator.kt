/*
 * Orders FilterState values by comparing their settings.sortKey with StringUtils.compareValues.
 */
package app.schedule

import app.data.FilterState
import v4.StringUtils

class ItemDateComparator : Comparator<FilterState> {
    override fun compare(p0: FilterState, p1: FilterState): Int {
        return StringUtils.compareValues(p0.settings.sortKey, p1.settings.sortKey)
    }
}
