/*
 * Orders address book characters by the middle chain first, then by world when that chain reports
 * a tie.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class OuterChainComparator(private val delegate: MiddleChainComparator) : Comparator<Any?> {
    /**
     * A null world sorts before any other.
     */
    override fun compare(lhs: Any?, rhs: Any?): Int =
        delegate.compare(lhs, rhs).takeIf { it != 0 }
            ?: compareValues((lhs as AddressBookCharacter2).world, (rhs as AddressBookCharacter2).world)
}
