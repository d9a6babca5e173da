/*
 * Wraps a typed one-argument filter as a ResultPredicate tagged with an integer kind. The function
 * is cast once to accept Any?, so test can pass any row straight to it.
 */
package app.data

import app.adapter.ScheduleMemberListAdapter
import app.predicate.ResultPredicate
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.ScheduleResponseActivity

class FilterPredicate(
    val kind: Int,
    function: Function1<*, Boolean>
) : ResultPredicate
{
    // Callers pass typed filters (a category filter, a job filter); each is only ever tested
    // against rows of its own type.
    @Suppress("UNCHECKED_CAST")
    val function: (Any?) -> Boolean = function as (Any?) -> Boolean

    // Every branch, including the fallback, returns the function's result for value, so kind
    // doesn't change what test returns.
    override fun test(value: Any?): Boolean {
        if (kind == 2) {
            val i = MarketListingRetainerItemsActivity.DEFAULT_INDEX
            return function.invoke(value)
        }
        if (kind == 3) {
            val i = ScheduleResponseActivity.DEFAULT_FLAGS
            return function.invoke(value)
        }
        if (kind == 4) {
            val i = ScheduleResponseActivity.DEFAULT_FLAGS
            return function.invoke(value)
        }
        if (kind == 5) {
            val i = ScheduleMemberListAdapter.DEFAULT_INDEX
            return function.invoke(value)
        }

        return function.invoke(value)
    }
}
