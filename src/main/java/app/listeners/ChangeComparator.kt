package app.listeners

import com.google.firebase.firestore.core.DocumentViewChange
import com.google.firebase.firestore.core.View
import java.util.Comparator

/** Comparator implementation that defers to a given function or View comparator. */
class ChangeComparator(val source: Any?, val kind: Int) : Comparator<Any?> {

    /**
     * Kind 0 calls the function and truncates the result with toInt(), so 0.7 becomes 0 and reads
     * as equal.
     */
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (kind) {
            0 -> {
                (source as (Any?, Any?) -> Number).invoke(o1, o2).toInt()
            }

            else -> {
                // Any other kind orders DocumentViewChange values through the view.
                val view = source as com.google.firebase.firestore.core.View?
                View.a(view, o1 as DocumentViewChange?, o2 as DocumentViewChange?)
            }
        }
    }
}
