/*
 * Handles a successful address book load. It ignores the loaded sections and asks the repository
 * for the online status. Results flow through OnlineCidsCallback into the activity's view model
 * and list callback. Errors reuse the failure handler given at construction, so they are reported
 * the same way as load errors.
 */
package app.listeners

import app.key.ListKey
import sound.AddressBookSection
import com.quanefen.sight.repository.AddressBookRepository
import com.quanefen.sight.view.AddressBookActivity
import widget.ErrorCallback
import widget.OnlineCidsCallback

/**
 * Runs after the address book has loaded and then requests the online status.
 */
class AddressLoadSuccess(private val activity : AddressBookActivity, private val failure : Function1<Throwable, Unit>) : (Map<ListKey, List<AddressBookSection>>) -> Unit {
    override fun invoke(it: Map<ListKey, List<AddressBookSection>>) : Unit {
        loadOnlineStatus()
    }

    /**
     * Load online status
     */
    private fun loadOnlineStatus() {
        val viewModel = activity.viewModel
        AddressBookRepository.requestOnlineStatus(
            OnlineCidsCallback(viewModel, AddressBookListCallback(activity)),
            ErrorCallback(failure)
        )
    }
}
