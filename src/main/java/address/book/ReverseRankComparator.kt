/*
 * Compares isSightUser with the operands swapped, so larger values sort first; items must be
 * AddressBookCharacter2.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class ReverseRankComparator<T>: Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((rhs as AddressBookCharacter2).isSightUser, (lhs as AddressBookCharacter2).isSightUser)
    }
}
