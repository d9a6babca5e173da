package app.listeners

import app.key.ListKey
import sound.AddressBookSection
import kotlin.jvm.internal.Lambda

// Passes on the size of the first black-list section, or 0 when there is none.
class BlackListCountCallback(blackListSummaryCallback: BlackListSummaryCallback) : Lambda<Unit>(1), Function1<Any, Unit> {
    val onCount: Function1<Int, Unit> = blackListSummaryCallback

    override fun invoke(obj: Any) {
        // The argument must be a Map, or this throws ClassCastException.
        val list = (obj as Map<*, *>)[ListKey.BLACK_LIST] as List<*>?
        if (list == null || list.isEmpty()) {
            onCount(0)
            return
        }
        // Only the first section is counted.
        onCount((list[0] as AddressBookSection).items.size)
    }
}
