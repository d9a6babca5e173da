/*
 * Compares entries by the negated hasDeleted flag of each; both arguments are cast to
 * AddressBookCharacter2, so any other element type throws ClassCastException.
 */
package address.book

import app.dto.AddressBookCharacter2
import v4.StringUtils

class FlagComparator<T> : Comparator<T>
{
    // entries with hasDeleted set sort first
    override fun compare(a: T, b: T): Int
    {
        a as AddressBookCharacter2
        b as AddressBookCharacter2
        return StringUtils.compareValues(!a.hasDeleted, !b.hasDeleted)
    }

}
