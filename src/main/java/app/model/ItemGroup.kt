package app.model

import java.io.Serializable

/**
 * Entries of a filtered item list, each wrapping an item with its processing status
 * (2 = done).
 */
class ItemGroup {

    class Entry(@JvmField val item: Item) : Serializable

    class Item(@JvmField var status: Int = 0) : Serializable
}
