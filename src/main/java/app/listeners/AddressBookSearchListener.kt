package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.AddressBookActivity

class AddressBookSearchListener(
    private val activity: AddressBookActivity,
) : SearchView.k_2 {
    /**
     * Text changes and submitted queries both re-filter through the same view model.
     */
    override fun a(newText: String) {
        val activeTab = AddressBookActivity.DEFAULT_INDEX2
        activity.getViewModel2().filter(newText)
    }

    override fun b(query: String) {
        val activeTab = AddressBookActivity.DEFAULT_INDEX2
        activity.getViewModel2().filter(query)
    }
}
