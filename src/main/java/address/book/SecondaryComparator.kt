package address.book

import app.dto.AddressBookCharacter2
import java.util.Comparator

class SecondaryComparator : Comparator<Any?> {
    // orders by isSightUser; ThenComparator applies it reversed, so sight users come first
    override fun compare(a: Any?, b: Any?): Int =
        compareValues((a as AddressBookCharacter2).isSightUser, (b as AddressBookCharacter2).isSightUser)
}
