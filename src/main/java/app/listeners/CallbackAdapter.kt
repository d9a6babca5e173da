/*
 * Wraps one callback lambda so it can serve both as a Play services success listener and as a
 * ResultPredicate. Whatever the kind value, both entry points hand the incoming result straight to
 * the callback; onSuccess discards what the callback returns, while test uses that return as its
 * answer.
 */
package app.listeners

import app.predicate.ResultPredicate
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import com.google.android.gms.tasks.OnSuccessListener

class CallbackAdapter(
    val kind: Int,
    val callback: (Any?) -> Any?
) : ResultPredicate, OnSuccessListener<Any?> {
    /**
     * Every kind, including values outside 0 to 8, reaches the same callback call, so kind does
     * not change what a success result triggers.
     */
    override fun onSuccess(result: Any?) {
        when (this.kind) {
            0 -> {
                callback.invoke(result)
            }

            1 -> {
                callback.invoke(result)
            }

            2 -> {
                callback.invoke(result)
            }

            3 -> {
                callback.invoke(result)
            }

            4 -> {
                callback.invoke(result)
            }

            5 -> {
                callback.invoke(result)
            }

            6 -> {
                callback.invoke(result)
            }

            7 -> {
                callback.invoke(result)
            }

            8 -> {
                callback.invoke(result)
            }

            else -> {
                callback.invoke(result)
            }
        }
    }

    /**
     * The callback's return is cast to Boolean, so a callback used as a predicate must return a
     * non-null Boolean; a null or any other type throws instead of counting as false.
     */
    override fun test(result: Any?): Boolean {
        when (this.kind) {
            0 -> {
                val repositoryKey = MarketListingRetainerItemsActivity.DEFAULT_INDEX
                return callback.invoke(result) as Boolean
            }

            1 -> {
                val repositoryKey = MarketListingRetainerItemsActivity.DEFAULT_INDEX
                return callback.invoke(result) as Boolean
            }

            2 -> {
                val repositoryKey = MarketListingRetainerItemsActivity.DEFAULT_INDEX
                return callback.invoke(result) as Boolean
            }

            3 -> {
                val repositoryKey = ScheduleGroupResponseActivity.DEFAULT_VALUE
                return callback.invoke(result) as Boolean
            }

            else -> return callback.invoke(result) as Boolean
        }
    }
}
