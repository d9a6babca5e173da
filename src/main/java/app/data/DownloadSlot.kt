/*
 * Serializable slot holding a kind, an item reference and a selection.
 */
package app.data

import app.model.ChatGroupSelection
import java.io.Serializable

class DownloadSlot : Serializable {
    var kind: Int = 3
    var item: ItemRef? = null
    var detail: ChatGroupSelection? = null
}
