/*
 * Ends the E then F chain: delegate, characterName, dcName, and finally world settle the order of
 * AddressBookCharacter2 items.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class ChainComparatorO<T>(private val delegate: ChainComparatorF<T>): Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return delegate.compare(lhs, rhs).takeIf { it != 0 }?:compareValues((lhs as AddressBookCharacter2).world, (rhs as AddressBookCharacter2).world)
    }
}
