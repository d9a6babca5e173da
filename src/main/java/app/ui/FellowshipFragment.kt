/*
 * Hosts a pull-to-refresh list of fellowships. The adapter is built once in onCreate from
 * adapterListener, so that listener must be assigned before the fragment is created. When the view
 * exists, onStart looks up the views, attaches the adapter with a linear layout manager, and wires
 * the refresh gesture and the recruit button to dispatchers. The loaded flag becomes true only
 * after that wiring finishes.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.FellowshipAdapter
import app.listeners.ClickDispatcher
import app.ui.callback.ListenerDispatcher
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class FellowshipFragment : Fragment() {

    var recyclerView: RecyclerView? = null
    var listener: FragmentListener? = null
    lateinit var adapter: FellowshipAdapter
    var adapterListener: FellowshipAdapter.FellowshipListener? = null
    var warningView: LinearLayout? = null
    var loadingIcon: LoadingIcon? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var networkAlert: NetworkStatusAlert? = null
    var loaded: Boolean = false
    /**
     * Created together with the fragment, so every onStart reuses this same dispatcher instance.
     */
    val refreshListener: ListenerDispatcher = ListenerDispatcher(this, 19)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = FellowshipAdapter(requireContext(), adapterListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fellowship, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Without a view nothing is looked up or wired, and loaded keeps its previous value.
        val isViewConsistent = if (view != null) true else false
        if (isViewConsistent) {
            loadingIcon = requireView().findViewById(R.id.progress_bar)

            recyclerView = requireView().findViewById<RecyclerView>(R.id.fragment_recycler_fellowship).also { rv ->
                rv?.layoutManager = LinearLayoutManager(context)
            }.also { rv ->
                rv?.adapter = adapter
            }

            // The hard cast throws if the refresh id resolves to a view that is not a
            // SwipeRefreshLayout.
            refreshLayout = requireView().findViewById<View>(R.id.refresh) as SwipeRefreshLayout
            refreshLayout?.setOnRefreshListener(refreshListener)
            warningView = requireView().findViewById(R.id.warning)
            networkAlert = requireView().findViewById(R.id.alert_network_status)

            requireView().findViewById<LinearLayout>(R.id.btn_recruit)
                .setOnClickListener(ClickDispatcher(this, 22))

            loaded = true
        }
    }

    /**
     * Callbacks a host can supply through listener: recruit requests, loading state and refresh
     * requests.
     */
    interface FragmentListener {
        fun onRecruit()
        fun setLoading(loading: Boolean)
        fun onRefreshRequested()
    }

    companion object {
        const val DEFAULT_PAGE: Int = 0
    }
}
