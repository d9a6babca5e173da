/*
 * Compares two address book entries by isSightUser, passing b before a, which reverses the order;
 * casting both arguments makes any other element type throw ClassCastException.
 */
package address.book

import app.dto.AddressBookCharacter2
import v4.StringUtils

class DescendingComparator<T> : Comparator<T>
{
    // sight users sort first
    override fun compare(a: T, b: T): Int
    {
        b as AddressBookCharacter2
        a as AddressBookCharacter2
        return StringUtils.compareValues(b.isSightUser, a.isSightUser)
    }

}
