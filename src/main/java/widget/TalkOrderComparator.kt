/*
 * Orders string keys with the wrapped adapter and, on ties, by the child position stored for each
 * key in the view model's cache entries.
 */
package widget

import app.schedule.ComparatorAdapter

/**
 * デフォルトの比較で同順の場合に位置で比較する独自Comparator
 *
 * @property defaultComparator デフォルトのComparator
 * @constructor コンストラクタ
 */
class TalkOrderComparator<T>(
    private val defaultComparator: ComparatorAdapter,
    private val scripViewModel: InventoryMergeViewModel
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val defaultResult = defaultComparator.compare(a, b)
        // デフォルトの比較結果が同じ場合
        if (defaultResult == 0) {
            val keyB = b as String
            val keyA = a as String
            // Each key must be cached as a CheckMergeItemValue, or the cast or !! throws.
            val valueA = scripViewModel.cacheEntries[keyA]!! as InventoryMergeViewModel.CheckMergeItemValue
            val valueB = scripViewModel.cacheEntries[keyB]!! as InventoryMergeViewModel.CheckMergeItemValue
            // 位置の昇順で並び替え
            return valueA.childPosition - valueB.childPosition
        }
        // When the positions decided, 2 and 5 gave -3, which orders a first.
        return defaultResult
    }
}
