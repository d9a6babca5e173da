/*
 * Breaks ties from the wrapped character comparator by DC name; all other results pass through
 * unchanged.
 */
package widget

import app.dto.AddressBookCharacter2

/**
 * デフォルトの比較で同順の場合にDC名で比較する独自Comparator
 *
 * @property defaultComparator デフォルトのComparator
 * @constructor コンストラクタ
 */
class ScripOrderComparator<T>(
    private val defaultComparator: CharacterComparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val defaultResult = defaultComparator.compare(a, b)
        // デフォルトの比較結果が同じ場合
        if (defaultResult == 0)
            // Both items must be AddressBookCharacter2; compareValues orders a null name first.
            return compareValues((a as AddressBookCharacter2).dcName, (b as AddressBookCharacter2).dcName)
        return defaultResult
    }
}
