package widget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.ItemData.ItemEntry2

/** The item list shown by the current item screen page, shared by the screen and its pages. */
class ItemListViewModel : ViewModel() {

    private val _items = MutableLiveData<List<ItemEntry2>>(emptyList())

    /** The last published list. */
    val items: LiveData<List<ItemEntry2>> get() = _items

    /** Publishes the page's current list; a copy is kept, so later changes to list do not leak in. */
    fun updateItems(list: List<ItemEntry2>) {
        _items.value = ArrayList(list)
    }
}
