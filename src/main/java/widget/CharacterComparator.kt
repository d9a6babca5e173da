/*
 * Wraps a comparator and breaks its ties by characterName, assuming both operands are
 * AddressBookCharacter2.
 */
package widget

import app.dto.AddressBookCharacter2

class CharacterComparator<T>(
    private val delegate: Comparator<in T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val result = delegate.compare(o1, o2)
        if (result == 0) {
            return compareValues((o1 as AddressBookCharacter2).characterName, (o2 as AddressBookCharacter2).characterName)
        }
        return result
    }
}
