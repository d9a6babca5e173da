/*
 * Orders address book characters by isBlackList alone, false sorting before true.
 */
package widget

import app.dto.AddressBookCharacter2

class PrimaryComparator: Comparator<AddressBookCharacter2> {
    override fun compare(o1: AddressBookCharacter2, o2: AddressBookCharacter2): Int {
        return compareValues(o1.isBlackList, o2.isBlackList)
    }
}
