/*
 * Uses the delegate's result unless it is zero, then compares characterName; both items must be
 * AddressBookCharacter2.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class ChainComparatorE<T>(private val delegate: Comparator<T>): Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return delegate.compare(lhs, rhs).takeIf { it != 0 }?:compareValues((lhs as AddressBookCharacter2).characterName, (rhs as AddressBookCharacter2).characterName)
    }
}
