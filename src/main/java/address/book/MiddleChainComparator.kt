/*
 * Orders address book characters by the delegate first, then by dcName when the delegate reports a
 * tie.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class MiddleChainComparator(private val delegate: InnerChainComparator) : Comparator<Any?> {
    /**
     * A null dcName sorts before any other.
     */
    override fun compare(lhs: Any?, rhs: Any?): Int =
        delegate.compare(lhs, rhs).takeIf { it != 0 }
            ?: compareValues((lhs as AddressBookCharacter2).dcName, (rhs as AddressBookCharacter2).dcName)
}
