/*
 * Lets the typed widget.PrimaryComparator sort untyped lists by casting both elements to
 * AddressBookCharacter2 first.
 */
package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class PrimaryComparator : Comparator<Any?> {
    // blacklisted entries sort last
    override fun compare(a: Any?, b: Any?): Int =
        widget.PrimaryComparator().compare(a as AddressBookCharacter2, b as AddressBookCharacter2)
}
