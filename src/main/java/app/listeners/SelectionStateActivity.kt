/*
 * Base activity that adds an entries map that keeps insertion order, plus a default index of zero.
 */
package app.listeners

import com.quanefen.sight.view.SightBaseActivity

open class SelectionStateActivity() : SightBaseActivity() {

    var entries = LinkedHashMap<Any, Any>()

    companion object {
        const val defaultIndex = 0
    }

    class IndexHolder(val index: Int)
}
