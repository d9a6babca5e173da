package app.retainer

import widget.RetainerVentureSummaryDetail

/**
 * In-memory venture state of the current character's retainers, keyed by retainer id.
 */
class RetainerStore private constructor() {
    val retainers: MutableMap<String, RetainerVentureSummaryDetail> = LinkedHashMap()

    companion object {
        private val instance = RetainerStore()

        @JvmStatic
        fun getInstance(): RetainerStore = instance
    }
}
