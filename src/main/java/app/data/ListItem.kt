/*
 * Serializable list entry whose kind is set by the constructor used.
 */
package app.data

import java.io.Serializable

class ListItem(val kind: Int) : Serializable {

    var item: ItemRef? = null

    var talkPartnerId: String = ""

    /**
     * An item entry always gets kind 6.
     */
    constructor(item: ItemRef?) : this(6) {
        this.item = item
    }

    /**
     * A talk-partner entry always gets kind 4.
     */
    constructor(talkPartnerId: String) : this(4) {
        this.talkPartnerId = talkPartnerId
    }
}
