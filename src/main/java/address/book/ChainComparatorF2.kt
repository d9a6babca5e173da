/*
 * Breaks ties left by a PrimaryComparatorE (delegate, then characterName) by comparing dcName;
 * items must be AddressBookCharacter2.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class ChainComparatorF2<T>(private val delegate: PrimaryComparatorE<T>): Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return delegate.compare(lhs, rhs).takeIf { it != 0 }?:compareValues((lhs as AddressBookCharacter2).dcName, (rhs as AddressBookCharacter2).dcName)
    }
}
