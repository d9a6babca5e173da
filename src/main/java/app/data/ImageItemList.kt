/*
 * Flattens named id lists into one serializable cell list. Each name becomes an image cell,
 * followed by one icon cell per id; each icon cell holds the item entry whose settings.ownerId
 * equals that id.
 */
package app.data

import app.model.ItemData
import app.model3.NamedIntList
import ra.CursorUtil
import java.io.Serializable

class ImageItemList(infoList: List<NamedIntList>, itemData: List<ItemData.ItemEntry2>?) :
    Serializable {
    abstract class Item : Serializable

    class ImageItem(val image: String) : Item()

    class IconItem(val data: ItemData.ItemEntry2) : Item()
    val items = ArrayList<Item>()
    /** The grid cells, as the item list hands them to its crystal grid. */
    val cells: ArrayList<Item> get() = items

    init {
        items.clear()

        if (!itemData.isNullOrEmpty()) {
            for (namedIntList in infoList) {
                items.add(ImageItem(namedIntList.name))
                for (id in namedIntList.values) {
                    val item = CursorUtil.firstMatch(itemData, IconIdMatcher(id))
                    // The !! requires a matching entry for every id, so if firstMatch returns
                    // null, construction throws NullPointerException.
                    items.add(IconItem(item!!))
                }
            }
        }
    }
}
