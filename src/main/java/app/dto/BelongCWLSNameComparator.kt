/*
 * Orders BelongCWLS values by name alone through StringUtils.compareValues, so dcName plays no
 * part.
 */
package app.dto

import v4.StringUtils

class BelongCWLSNameComparator<T> : Comparator<BelongCWLS> {
    override fun compare(o: BelongCWLS, o1: BelongCWLS): Int {
        return StringUtils.compareValues(o.name, o1.name)
    }
}
