/*
 * On invoke, sets the presenter to merging and shows an empty shop, doing nothing without a
 * presenter.
 */
package app.listeners

import com.quanefen.sight.view.ItemMergeActivity

class MergeActivityRefreshAction(private val activity: ItemMergeActivity) : () -> Unit {
    override operator fun invoke() {
        activity.presenter?.let {
            it.merging = true
            it.itemMergeView.showEmptyShop()
        }
    }
}
