/*
 * Lists fellowship rows in a FellowshipFragment and acts as the CartView that FellowshipPresenter
 * reports to, as well as the listener for the fragment and its adapter. onCreate places or reuses
 * the fragment, registers a result callback, then builds the presenter and asks it to refresh if
 * stale. The presenter pushes rows into showCartItems and connection status into showCartError,
 * both of which write straight into the fragment's views. Row taps and recruiting open further
 * screens through activityResultLauncher, and pull-to-refresh reloads through the presenter.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.listeners.FellowshipNetworkAlertListener
import app.ui.FellowshipFragment.FragmentListener
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.FellowshipRow
import app.ui.FellowshipFragment
import app.adapter.FellowshipAdapter.FellowshipListener
import app.ui.LayoutHideListener
import address.book.ErrorDialogHelper
import app.schedule.FellowshipPresenter
import app.sight.repository.CartView
import app.ui.callback.ListenerDispatcher

class FellowshipActivity : SightBaseActivity(), CartView, FellowshipListener, FragmentListener {
     var listFragment: FellowshipFragment? = null
     var fellowshipPresenter: FellowshipPresenter? = null

    override fun clearCart() {
        // Reports the connected status with no throwable, so no error message is built.
        showCartError(NETWORK_CONNECTED, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base onCreate can already have finished the activity; returning here skips layout,
        // fragment and presenter setup.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_fellowship)

        // After recreation the fragment manager may already hold the fragment in R.id.container,
        // so a new one is created and attached only when none is found.
        listFragment = supportFragmentManager.findFragmentById(
            R.id.container
        ) as? FellowshipFragment
        if (listFragment == null) {
            listFragment = FellowshipFragment()
            listFragment!!.listener = this
            listFragment!!.adapterListener = this

            supportFragmentManager.beginTransaction().replace(R.id.container, listFragment!!).commit()
        }

        setTitleText(R.string.c012_title)

        // Registered before the presenter starts, ahead of any launch through
        // activityResultLauncher.
        registerResultCallback(ListenerDispatcher(this, 6))

        fellowshipPresenter = FellowshipPresenter(this, this)
        fellowshipPresenter!!.refreshIfStale()
    }

    override fun setLoading(loading: Boolean) {
        hideLoadingView()
    }

    override fun showCartError(status: Int, t: Throwable?) {
        // Does nothing when the fragment or its alert view does not exist yet.
        val networkAlert = listFragment?.networkAlert ?: return
        if (status == NETWORK_ERROR) {
            val errDetail = ErrorDialogHelper.getThrowableErrorKey(t)
            // Only the two maintenance keys give the maintenance text; any other key, including
            // one derived from a null throwable, gives the timeout text.
            val errMessage: String = if (
                errDetail == "SERVER_ERROR_GAME_MAINTENANCE" ||
                errDetail == "SERVER_ERROR_FELLOW_GAME_MAINTENANCE"
            ) {
                getString(
                    (R.string.popup_message_game_maintenance)
                )
            } else {
                getString(
                    (R.string.popup_message_network_timeout)
                )
            }

            when (status) {
                NETWORK_ERROR -> networkAlert.timeoutMessage = errMessage
                NETWORK_CONNECTING -> networkAlert.connectingMessage = errMessage
                NETWORK_CONNECTED -> networkAlert.connectedMessage = errMessage
            }
        }
        // The status is applied on every call, and a new alert listener replaces the previous one
        // each time.
        networkAlert.setNetworkStatus(status)
        networkAlert.listener =
            FellowshipNetworkAlertListener(
                this
            )
    }


    override fun showCartItems(fellowship: List<FellowshipRow>) {
        val fragment = listFragment ?: return
        // Rows that arrive before the fragment is loaded are dropped, not queued.
        if (!fragment.loaded) {
            return
        }
        // An empty list hides both the loading icon and the list and shows the warning view
        // instead.
        if (fellowship.isEmpty()) {
            fragment.loadingIcon?.visibility = View.GONE
            fragment.refreshLayout?.visibility = View.GONE
            fragment.warningView?.visibility = View.VISIBLE
        } else {
            // A new LayoutHideListener is added on every non-empty update.
            fragment.recyclerView?.addOnLayoutChangeListener(
                LayoutHideListener(
                    fragment
                )
            )
            fragment.adapter?.setItems(fellowship)
            fragment.refreshLayout?.visibility = View.VISIBLE
            fragment.warningView?.visibility = View.GONE
        }

        // Runs in both branches, so the pull-to-refresh spinner stops once rows are delivered.
        fragment.refreshLayout?.isRefreshing = false
    }

    override fun setCartBusy(busy: Boolean) {
        listFragment?.refreshLayout?.isRefreshing = false
    }

    override fun onRecruit() {
        val intent = Intent(this, FellowshipRecruitingActivity::class.java)
        activityResultLauncher?.launch(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    override fun onRowSelected(fellowship: FellowshipRow) {
        val intent = Intent(this, FellowshipDetailActivity::class.java)
        // The detail screen receives the row's info under "FELLOWSHIP".
        intent.putExtra("FELLOWSHIP", fellowship.info)
        activityResultLauncher?.launch(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    override fun onRefreshRequested() {
        // Pull-to-refresh reloads through the presenter with false as its flag.
        fellowshipPresenter?.loadFellowships(false)
    }

    companion object {
        /**
         * Status codes passed to showCartError and setNetworkStatus; clearCart sends
         * NETWORK_CONNECTED.
         */
        const val NETWORK_ERROR: Int = 0
        const val NETWORK_CONNECTING: Int = 1
        const val NETWORK_CONNECTED: Int = 2
    }
}
