/*
 * Shows a list of currency history entries in a RecyclerView, or a warning when the list is empty.
 * onStart finds the views and builds the adapter, and onResume records resumption. Both then call
 * refreshIfReady, which shows items only once started, resumed and dataLoaded are all true, so
 * whichever flag is set last triggers display.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.adapter.CurrencyHistoryAdapter
import app.model.HistoryEntry
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class CurrencyHistoryFragment : Fragment() {
    var loadingIcon: LoadingIcon? = null
    var warning: Warning? = null
    var historyList: RecyclerView? = null
    var adapter: CurrencyHistoryAdapter? = null
    /**
     * Picks both the adapter's type and the empty-list message; the default 0 maps to no message.
     */
    var historyType: Int = defaultType
    var started: Boolean = false
    var resumed: Boolean = false
    var dataLoaded: Boolean = false
    var items: List<HistoryEntry> = emptyList()

    companion object {
        const val defaultType: Int = 0
    }

    // Shows the items only once the fragment is started, resumed and has its data, and is still attached.
    fun refreshIfReady() {
        if (!started || !resumed || !dataLoaded) return
        // Checks getActivity for null first, because requireActivity throws when there is no
        // activity.
        if (getActivity() == null || requireActivity().isFinishing) return
        if (isRemoving || isDetached || !isAdded) return

        historyList?.addOnLayoutChangeListener(HideOnLayoutChangeListener(this))
        adapter?.setItems(items)

        if (items.isNotEmpty()) {
            warning?.setVisibility(View.GONE)
        } else {
            // Types 1, 2 and 3 pick point, medal-add and medal-use blank texts; any other type
            // passes null to setWarning.
            val record = when (historyType) {
                1 -> SightDataCache.findTyped("Payment_PointHistory_Blank")
                2 -> SightDataCache.findTyped("Payment_MedalAddHistory_Blank")
                3 -> SightDataCache.findTyped("Payment_MedalUseHistory_Blank")
                else -> null
            }
            warning?.setWarning(record)
            warning?.setVisibility(View.VISIBLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_currency_history, container, false)
    }

    override fun onResume() {
        super.onResume()
        // resumed is never reset here, so only the first resume runs a refresh.
        if (resumed) return
        resumed = true
        refreshIfReady()
    }

    override fun onStart() {
        super.onStart()

        // Views are looked up here, after onCreateView has inflated the layout; requireView throws
        // if there is no view.
        loadingIcon = requireView().findViewById(R.id.loading_icon)
        loadingIcon?.setVisibility(View.VISIBLE)

        warning = requireView().findViewById(R.id.warning)

        historyList = requireView().findViewById(R.id.recycler_currency_history)
        if (historyList != null) {
            historyList?.setLayoutManager(LinearLayoutManager(getContext()))
        }

        // Built anew on each start from the current historyType, so that type must be set before
        // onStart.
        adapter = CurrencyHistoryAdapter(historyType, requireContext())
        historyList?.setAdapter(adapter)

        // Set only after the adapter exists, so a refresh that runs now has an adapter to fill.
        started = true
        refreshIfReady()
    }
}
