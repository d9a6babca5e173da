/*
 * Orders elements, which must be RetainerVentureDetail, by their createUnixTime through
 * StringUtils.compareValues.
 */
package app.schedule

import com.quanefen.sight.dto.response.RetainerVentureDetail
import v4.StringUtils

class RetainerVentureComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val firstCreated = (first as RetainerVentureDetail).createUnixTime
        val secondCreated = (second as RetainerVentureDetail).createUnixTime
        return StringUtils.compareValues(firstCreated, secondCreated)
    }
}
