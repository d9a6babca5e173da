/*
 * Applies a toggle's checked state to the activity chosen by type: 0 sets favorite editing, 1 sets
 * keyword search, and any other type updates the venture task list. target must be the activity
 * that matches type, or the cast fails.
 */
package app.listeners

import android.widget.CompoundButton
import app.data.AppContainer
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.VentureTaskListActivity

class ToggleCheckListener(val target: SightBaseActivity, val type: Int):CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (type){
            0 -> { (target as ItemMarketListingActivity).favoriteEditing = isChecked }
            1 -> { (target as MarketPurchaseCategorySelectActivity).isKeywordSearch = isChecked }
            else -> {
                with(target as VentureTaskListActivity) {
                    viewModel.taskList?.showUnavailable = isChecked
                    // The checked state is also stored through the retainer DAO for the current
                    // character id.
                    val dao = AppContainer.get().appDatabase().retainerDao()
                    dao.setActive(SightApplication.instance.myCharacterId, isChecked)
                    // In history mode the task list is not redrawn.
                    when(historyMode) {
                        true -> Unit
                        else -> showTasks(getSortedTasks())
                    }
                }
            }
        }
    }
}
