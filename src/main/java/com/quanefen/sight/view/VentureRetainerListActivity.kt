/*
 * Lists retainers with their ventures and lets the user open one. VentureRetainerPresenter loads
 * the data and calls back into showVentures, showVentureName and showVentureEmpty. Taps arrive
 * through onVentureSelected. Two flags are shared by these paths: busy lets only one selection run
 * at a time, and paused stops selections and the announce panel once the user leaves. onCreate
 * must run first because it builds the list, its adapter, the announce panel and the presenter.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RetainerListAdapter
import address.book.ViewAnimations
import app.activity.SightDataCache
import com.quanefen.sight.common.ui.app.Announce212
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.resources.attrs.AppContainer
import app.sight.repository.VentureView
import app.dispatch.ActionDispatcher
import lifecycle.ResourceReleaser
import app.listeners.ClickDispatcher as ActivityActionRouter
import app.listeners.ClickRouter
import app.listeners.ViewClickDispatcher
import app.schedule.VentureRetainerPresenter
import app.ui2.AppUtils
import app.ui2.DialogView
import util001.framework.init.BA

class VentureRetainerListActivity : SightBaseActivity(), VentureView, RetainerListAdapter.Listener {
    var recyclerView: RecyclerView? = null

    var retainerAdapter: RetainerListAdapter? = null

    var venturePresenter: VentureRetainerPresenter? = null

    /**
     * Set true when a selection starts; while true, further selections, back presses and
     * finishWithTransition do nothing. The confirmVenture callback resets it.
     */
    var busy: Boolean = false

    /**
     * Set by back or finish and never reset here, so once leaving starts no later selection or
     * announce task acts.
     */
    var paused: Boolean = false
        private set

    var announceView: Announce212? = null

    // Shows the announce panel for the given retainer while the screen is idle.
    class RetainerSelectTask(
        private val selected: Boolean,
        private val selectedId: String?,
        private val screen: VentureRetainerListActivity,
    ) : () -> Unit {
        override fun invoke() {
            // Does nothing unless a non-empty id is selected and the screen is neither paused nor
            // busy.
            if (!selected || selectedId.isNullOrEmpty() || screen.paused || screen.busy) {
                return
            }
            // Position of the retainer among the adapter items; items that are not
            // RetainerVentureDetail never match, and a missing adapter gives -1.
            val index = screen.retainerAdapter
                ?.items
                ?.indexOfFirst { selectedId == (it as? RetainerVentureDetail)?.retainerId }
                ?: -1
            if (index < 0) {
                return
            }
            // A retainer missing from the repository ends the task without showing anything.
            val detail = AppContainer.retainerRepository().find(selectedId) ?: return
            screen.announceView?.let { panel ->
                val retainer = detail.retainer
                val task = detail.requestedTask

                val ventureCtrl = panel.venturePanel
                if (ventureCtrl != null) {
                    val ctx = ventureCtrl.context
                    val taskEnd = task.taskEndAt
                    // The icon key uses the 1-based position, so index 0 gives
                    // "ICON_storage_retainer1".
                    ventureCtrl.icon?.setText(ResourceUtil.formatString(ctx, "ICON_storage_retainer" + (index + 1), null))
                    ventureCtrl.retainerName?.text = retainer.retainerName
                    ventureCtrl.taskEndTime?.text = ResourceUtil.expandTemplate(
                        ctx,
                        "venture_task_list_duration",
                        null,
                        listOf(taskEnd),
                    )
                }
                panel.ventureRewardPanel?.setup(task)
            }
            // Runs after the fields are filled, so the panel slides in with the new retainer's
            // data.
            ViewAnimations.animateSlideInThenFade(screen, screen.announceView, 0)
        }
    }

    override fun showVentures(ventures: List<RetainerVentureDetail>) {
        var items = ventures
        if (!items.isEmpty()) {
            // One-shot listener: showContent waits until the list has laid out the new items, then
            // the listener removes itself so later layouts do not call it again.
            recyclerView?.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, 
                        left: Int, 
                        top: Int, 
                        right: Int, 
                        bottom: Int, 
                        oldLeft: Int, 
                        oldTop: Int, 
                        oldRight: Int, 
                        oldBottom: Int
                    ) {
                        showContent()
                        this@VentureRetainerListActivity.recyclerView?.removeOnLayoutChangeListener(this)
                    }
                }
            )
            recyclerView?.isVisible = true
            retainerAdapter?.setItems(items)
            hideWarning()
        } else {
            // With an empty list the content shows at once, with a warning that carries the
            // Lodestone label, and the list is hidden.
            showContent()
            showWarning(
                "Retainer_List_Blank",
                hashMapOf(BA.LODESTONE to listOf(getString(R.string.LANG_lodestone))),
                null,
            )
            showVentureEmpty()
        }

        // The refresh icon starts hidden in onCreate and is shown only when there are ventures.
        if (!items.isEmpty()) {
            setActionVisible(true)
        }
    }

    override fun finishWithTransition() {
        // paused is set before the busy check, so even a refused finish stops later selections and
        // announce tasks.
        paused = true
        if (busy) {
            return
        }
        super.finishWithTransition()
    }
    override fun onVentureSelected(ventureSummary: RetainerVentureDetail) {
        if (paused) {
            return
        }
        if (busy) {
            return
        }
        // Set before branching. The dialog branches below leave it true, and only the
        // confirmVenture path resets it here.
        busy = true
        if (ventureSummary.isRenamed) {
            val dialog = SightDataCache.findEntryByName("Retainer_Ng_Rename")
            val dialogView = DialogView(this, dialog, null)
            dialogView.mainClickListener = ActivityActionRouter(this, 7)
            dialogView.show()
        } else {
            val classJob = ventureSummary.ventureSummary?.classJob
            // A class job of "INVALID" shows the class dialog instead of confirming the venture.
            if (classJob == CLASS_JOB_UNQUALIFIED) {
                val dialog = SightDataCache.findEntryByName("Venture_Status_Ng_Class")
                val dialogView = DialogView(this, dialog, null)
                dialogView.mainClickListener = ClickRouter(this, 9)
                dialogView.show()
            } else {
                venturePresenter?.confirmVenture(ventureSummary) {
                    busy = false
                }
            }
        }
    }

    override fun showVentureName(retainerId: String) {
        val base = Intent(this, VentureSummaryActivity::class.java)
        base.putExtra("RETAINER_ID", retainerId)
        // Uses the result launcher, so the result comes back to the callback registered in
        // onCreate.
        activityResultLauncher.launch(base)
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun showVentureEmpty() {
        recyclerView?.isGone = true
    }

    override fun onBackPressed() {
        paused = true
        if (busy) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns early if the base class is already finishing. The views, adapter and presenter
        // then stay null, and the safe calls elsewhere tolerate that.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_venture_retainer_list)
        recyclerView = findViewById(R.id.recycler_retainer_list)
        recyclerView?.let { AppUtils.setLinearLayoutManager(1, it) }
        retainerAdapter = RetainerListAdapter(this, this)
        recyclerView?.run { adapter = retainerAdapter }
        announceView = findViewById(R.id.announce212)
        setTitleText(R.string.v001_title)
        val actionView = layoutInflater.inflate(
            R.layout.actionbar_menu_icon,
            actionBarLayout,
            false
        )
        (actionView as? QUANEFENAppIcon)?.run {
            setText(R.string.ICON_app_view_refresh)
            setOnClickListener(ViewClickDispatcher(this@VentureRetainerListActivity, 8))
            customActionView = this
            hasCustomActionView = true
            // Hidden until showVentures gets a non-empty list.
            actionVisible = false
        }
        registerResultCallback(
            ActionDispatcher(this, 20)
        )
        // Created last so every view exists when showRetainers calls back into this screen.
        venturePresenter = VentureRetainerPresenter(this).also { it.showRetainers() }
    }

    override fun onDestroy() {
        super.onDestroy()
        val store = AppContainer.sessionStore()
        val releaser = ResourceReleaser(store)
        // Holds the session store's lock while it is released, so other code that locks the same
        // store cannot run at the same time.
        synchronized(store) {
            releaser.invoke()
        }
    }

    companion object {
        /**
         * classJob value that triggers the class dialog in onVentureSelected.
         */
        private const val CLASS_JOB_UNQUALIFIED = "INVALID"
        const val INITIAL_STATE = 0
    }

}
