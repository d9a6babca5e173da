package app.schedule

import com.quanefen.sight.dto.response.RetainerVentureDetail
import v4.StringUtils

/**
 * Orders ventures by createUnixTime; elements must be RetainerVentureDetail or the cast throws.
 */
class RetainerVentureComparator<T> : Comparator<T> {
    override fun compare(m1: T, m2: T): Int {
        val t0 = (m1 as RetainerVentureDetail).createUnixTime
        val t3 = (m2 as RetainerVentureDetail).createUnixTime
        return StringUtils.compareValues(t0, t3)
    }
}
