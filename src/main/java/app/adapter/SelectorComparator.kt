package app.adapter

import functional.BiFunctionBlock
import functional.Function1
import v4.StringUtils
import java.io.Serializable

/** Compares through a two-argument function (kind 0) or through an array of selectors (any other kind). */
class SelectorComparator(
    val target: Serializable,
    val kind: Int,
) : Comparator<kotlin.Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: kotlin.Any?, o2: kotlin.Any?): Int {
        return when (kind) {
            // The function's result must be a Number; its Int value is the comparison result. Any
            // other result type throws ClassCastException.
            0 -> ((target as BiFunctionBlock<Any?, Any?, Any?>).invoke(o1, o2) as Number).toInt()
            else -> StringUtils.compareBySelectors(o1, o2, target as Array<Function1<kotlin.Any?, kotlin.Any?>>)
        }
    }
}
