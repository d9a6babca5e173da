/*
 * Sorts characters whose onlineStatus is not 1 before those with status 1, since false orders
 * before true.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class FlagComparator2<T>: Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues(((lhs as AddressBookCharacter2).onlineStatus == 1), ((rhs as AddressBookCharacter2).onlineStatus == 1))
    }
}
