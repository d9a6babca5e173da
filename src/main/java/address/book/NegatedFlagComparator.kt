/*
 * Sorts characters with hasDeleted true first, because the negated flag false orders before true.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class NegatedFlagComparator<T>: Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues(!(lhs as AddressBookCharacter2).hasDeleted, !(rhs as AddressBookCharacter2).hasDeleted)
    }

}
