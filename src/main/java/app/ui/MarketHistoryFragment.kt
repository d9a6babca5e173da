/*
 * Shows market history in a RecyclerView, with a loading icon and a warning view that callers
 * toggle. The adapter is built in onCreate, before any view exists. On the first onStart, the
 * views are looked up, the list gets a linear layout manager and the adapter, the item-details
 * block is hidden and the list container's top margin is zeroed. Until that first onStart the view
 * fields stay null, so setProgressVisible and setWarningVisible change nothing.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MarketHistoryAdapter
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class MarketHistoryFragment : Fragment() {

    var adapter: MarketHistoryAdapter? = null
    var recyclerView: RecyclerView? = null
    var warning: Warning? = null
    var progressBar: LoadingIcon? = null
    // The views are looked up and set up only on the first start
    var topMarginPending = true

    fun setProgressVisible(bool:Boolean){
        progressBar?.visibility = if (bool) View.VISIBLE else View.GONE
    }

    /**
     * Showing the warning also hides the progress icon; hiding the warning leaves the progress
     * icon as it is.
     */
    fun setWarningVisible(bool:Boolean){
        when(bool){
            true -> {
                progressBar?.visibility = View.GONE
                warning?.visibility = View.VISIBLE
            }
            else -> {
                warning?.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, so the same adapter is attached whenever the view is
        // set up.
        adapter = MarketHistoryAdapter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_market_history, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Later starts return here, so the fields keep the views found on the first start.
        if(!topMarginPending) return

        progressBar = requireView().findViewById(ViewIds.progress_bar)
        warning = requireView().findViewById(ViewIds.warning)
        recyclerView= requireView().findViewById(ViewIds.recycler_item_market_history)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        recyclerView?.adapter = adapter
        requireView().findViewById<View>(ViewIds.simple_item_details).visibility = View.GONE
        val rl = requireView().findViewById<RelativeLayout>(ViewIds.layout_item_market_history)
        // Only margin-capable layout params carry a top margin, and requestLayout makes the
        // changed margin take effect.
        if (rl.layoutParams is ViewGroup.MarginLayoutParams) {
            with((rl.layoutParams as ViewGroup.MarginLayoutParams)) {
                topMargin = 0
            }
            rl.requestLayout()
        }
        topMarginPending = false
    }
}
