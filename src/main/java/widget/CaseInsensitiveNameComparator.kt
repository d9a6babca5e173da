/*
 * Orders AddressBookSection items by their entry names after lowercasing with the root locale, so
 * letter case never changes the order.
 */
package widget

import sound.AddressBookSection
import v4.StringUtils
import java.util.Locale

internal class CaseInsensitiveNameComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {

        val s1 = (o1 as AddressBookSection).entry.name.lowercase(Locale.ROOT)
        val s2 = (o2 as AddressBookSection).entry.name.lowercase(Locale.ROOT)

        return StringUtils.compareValues(s1, s2)
    }
}
