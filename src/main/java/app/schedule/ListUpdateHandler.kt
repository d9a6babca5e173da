/*
 * On a list result, hides the view's loading indicator and refreshes the view model; the list
 * itself is ignored.
 */
package app.schedule

import app.data.ListItem

class ListUpdateHandler(val viewModel: ChatRoomViewModel) : Function1<List<ListItem>, Unit> {
    override fun invoke(it: List<ListItem>) {
        val view = viewModel.view
        view.hideLoading()
        viewModel.refresh()
    }
}
