/*
 * Shows all slots from the shared ItemListCache as tasks in the inventory view.
 */
package app.schedule

import app.state.ItemListCache

class StatusUpdateAction(
    private val presenter: InventoryPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.view.showTasks(ItemListCache.getInstance().getAllSlots())
    }
}
