/*
 * Shows a storage list in a RecyclerView inside the fragment_market_possession layout. The adapter
 * is made once in onCreate, while onStart wires the list to it and hides the item details panel.
 * shouldLoad limits that wiring to the first start after each view is created, and onDestroyView
 * resets it for the next view.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.StorageListAdapter
import app.adapter.StorageListAdapter.StorageClickListener
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class MarketPossessionFragment : Fragment() {

    var listener: StorageClickListener? = null
    var recyclerView: RecyclerView? = null

    var adapter: StorageListAdapter? = null
    /**
     * Makes the view setup in onStart run only once per created view.
     */
    var shouldLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Takes listener as it is at this moment, so it must be set before onCreate for clicks to
        // reach it.
        adapter = StorageListAdapter(requireContext(), listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_market_possession, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this reset, a view recreated later would never get its layout manager and
        // adapter.
        shouldLoad = true
    }

    override fun onStart() {
        super.onStart()
        if (!shouldLoad)
            return

        val view = view
        @Suppress("unused")
        val loadingIcon = view?.findViewById<LoadingIcon>(ViewIds.progress_bar)
        @Suppress("unused")
        val warning = view?.findViewById<LinearLayout>(ViewIds.warning)
        recyclerView = view?.findViewById(ViewIds.item_possession_list)
        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@MarketPossessionFragment.context)
        }
        recyclerView?.adapter = adapter
        view?.findViewById<View>(ViewIds.simple_item_details)?.visibility = View.GONE
        shouldLoad = false
    }
}
