/*
 * Keeps one process-wide holder of items and of sections grouped by ListKey. current is public and
 * nullable, so getInstance hands back an empty replacement once it is cleared.
 */
package app.state

import app.dto.AddressBookCharacter2
import app.key.ListKey
import sound.AddressBookSection

class StateHolder {
    var items: List<AddressBookCharacter2> = emptyList()
    var groupsByKey: Map<ListKey, List<AddressBookSection>> = emptyMap()

    companion object Holder {
        var current: StateHolder? = StateHolder()

        // Returns the shared instance, creating it again if it was cleared.
        fun getInstance(): StateHolder {
            val holder = current
            if (holder == null) {
                return StateHolder().also { current = it }
            }
            return holder
        }
    }
}
