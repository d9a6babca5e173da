/*
 * Adds one more tie-break after the DC-name comparator: items still equal are ordered by world.
 */
package widget

import app.dto.AddressBookCharacter2

/**
 * 住んでいるワールドによる独自Comparator
 *
 * @property defaultComparator デフォルトのComparator
 * @constructor コンストラクタ
 */
class SecondaryOrderComparator<T>(
    private val defaultComparator: ScripOrderComparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val defaultResult = defaultComparator.compare(a, b)
        // デフォルトの比較結果が同じ場合
        if (defaultResult == 0)
            // compareValues sorts a null world before a non-null one.
            return compareValues((a as AddressBookCharacter2).world, (b as AddressBookCharacter2).world)
        return defaultResult
    }
}
