/*
 * Innermost of three nested comparators for address book characters; MiddleChainComparator and
 * OuterChainComparator wrap it to add dcName and world tiebreaks.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

/**
 * Both arguments are cast, so any other element type throws ClassCastException.
 */
class InnerChainComparator(private val delegate: Comparator<Any?>) : Comparator<Any?> {
    // Delegate ties fall back to characterName.
    override fun compare(lhs: Any?, rhs: Any?): Int =
        delegate.compare(lhs, rhs).takeIf { it != 0 }
            ?: compareValues((lhs as AddressBookCharacter2).characterName, (rhs as AddressBookCharacter2).characterName)
}
