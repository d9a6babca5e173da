/*
 * Wraps any comparator and, on ties, puts the item whose cid equals the given key ahead of the
 * other.
 */
package widget

import app.dto.AddressBookCharacter2

/**
 * IDなど一意のキーによる独自Comparator
 *
 * @property defaultComparator デフォルトのComparator
 * @constructor コンストラクタ
 */
class StringKeyComparator<T>(
    private val defaultComparator: Comparator<in T>,
    private val key: String
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val defaultResult = defaultComparator.compare(a, b)
        // デフォルトの比較結果が同じ場合
        if (defaultResult == 0)
            // The swapped arguments put a match first: if only a matches, compareValues(false,
            // true) is negative.
            return compareValues(
                (b as AddressBookCharacter2).cid == key,
                (a as AddressBookCharacter2).cid == key
            )
        return defaultResult
    }
}
