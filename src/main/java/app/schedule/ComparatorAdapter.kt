/*
 * Adapts either a two-argument function or an inventory merge view model into a Comparator, chosen
 * by kind.
 */
package app.schedule

import widget.InventoryMergeViewModel
import java.util.Comparator

class ComparatorAdapter(
    val target: Any?,
    val kind: Int,
) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Kinds 0 to 3 call target and truncate its Number result.
        return when (kind) {
            0 -> (target as (Any?, Any?) -> Number)(o1, o2).toInt()
            1 -> (target as (Any?, Any?) -> Number)(o1, o2).toInt()
            2 -> (target as (Any?, Any?) -> Number)(o1, o2).toInt()
            3 -> (target as (Any?, Any?) -> Number)(o1, o2).toInt()
            else -> {
                val vm = target as InventoryMergeViewModel
                val pos1 = vm.cacheEntries[o1 as String]!!.groupPosition
                val pos2 = vm.cacheEntries[o2 as String]!!.groupPosition
                // Group positions 2 and 5 give -3, so o1 sorts first; an unknown key throws.
                pos1 - pos2
            }
        }
    }
}
