package widget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.ItemData.ItemEntry2
import app.model.ItemStackList.StorageEntry
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil

/** The item list shown by the current item screen page, shared by the screen and its pages. */
class ItemListViewModel : ViewModel() {

    private val _items = MutableLiveData<List<ItemEntry2>>(emptyList())

    /** The last published list. */
    val items: LiveData<List<ItemEntry2>> get() = _items

    /** Publishes the page's current list; a copy is kept, so later changes to list do not leak in. */
    fun updateItems(list: List<ItemEntry2>) {
        _items.value = ArrayList(list)
    }

    companion object {
        /** The app string [key] in the app's language. */
        @JvmStatic
        fun localize(key: String): String =
            ResourceUtil.ResourceHelper.formatString(SightApplication.instance.applicationContext, key, null)

        /** Adds the stack of [item] to the storage's collectable, HQ or NQ count. */
        @JvmStatic
        fun accumulateStats(storage: StorageEntry?, item: ItemEntry2) {
            storage ?: return
            val info = item.info
            when {
                info.masterpiece > 0 -> storage.quantity += info.stack
                info.hq == 1 -> storage.usedSlots += info.stack
                else -> storage.count += info.stack
            }
        }
    }
}
