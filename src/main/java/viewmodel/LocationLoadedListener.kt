package viewmodel

/**
 * Success callback of the location document lookup: once the document has arrived, the
 * waiting load continues.
 */
class LocationLoadedListener(private val onLoaded: () -> Unit) : (Any?) -> Any? {
    override fun invoke(document: Any?): Any? {
        onLoaded()
        return null
    }
}
