/*
 * One click listener serves three targets, chosen by type. Type 0 loads a world's items through a
 * WorldCategoryPresenter. Type 1 shows a currency history fragment's loading icon and asks the
 * activity's page navigator to load page param. Any other value toggles param in a market history
 * adapter's selection set. owner and arg are cast according to type, so they must match it.
 */
package app.schedule

import android.view.View
import app.adapter.MarketHistoryAdapter
import com.quanefen.sight.view.CurrencyHistoryActivity
import app.ui.CurrencyHistoryFragment

class ClickHandler(
    val owner: Any,
    val param: Int,
    val type: Int,
    val arg: Any
) : View.OnClickListener {

    /**
     * Builds the type 1 form, with the tab stored as param and the activity as arg.
     */
    constructor(fragment: CurrencyHistoryFragment, activity: CurrencyHistoryActivity, tab: Int) :
            this(fragment, tab, 1, activity)

    override fun onClick(vin: View) {
        when (type) {
            0 -> {
                val handler = owner as WorldCategoryPresenter
                val worldName = arg as String
                handler.loadWorldItems(param, worldName)
            }
            1 -> {
                val fragment = owner as CurrencyHistoryFragment
                val activity = arg as CurrencyHistoryActivity
                if (fragment.started && fragment.resumed) {
                    // The loading icon is only touched while the fragment is started, resumed,
                    // added and attached to a live activity.
                    if (fragment.activity != null && !fragment.requireActivity().isFinishing && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded) {
                        fragment.loadingIcon?.visibility = View.VISIBLE
                        fragment.warning?.visibility = View.GONE
                    }
                }
                activity.pageNavigator?.loadHistory(param)
            }
            else -> {
                val adapter = owner as MarketHistoryAdapter
                val holder = arg as MarketHistoryAdapter.HistoryHolder
                val selectionSet = adapter.selected
                // A second click on the same param removes it and hides viewBuy again.
                if (!selectionSet.contains(param)) {
                    selectionSet.add(param)
                    holder.viewBuy.visibility = View.VISIBLE
                } else {
                    selectionSet.remove(param)
                    holder.viewBuy.visibility = View.GONE
                }
            }
        }
    }
}
