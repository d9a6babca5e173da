/*
 * Shows the current character's retainers as a vertical list. It sends a rename request or shows a
 * dialog when a retainer is tapped, and it opens a retainer's listed-items screen when asked.
 * onCreate builds the views and creates MarketListingRetainerPresenter, which starts the fetch and
 * reports back through the NotificationView methods such as showNotices, showNotification,
 * showNotice and hideNotice. The renameStarted flag is shared by taps, back navigation and
 * clearNotices. Once a tap is accepted, it blocks further taps and leaving until clearNotices
 * resets it. showNotification stores a messageKey that hideNotice later turns into the
 * announcement text.
 */
package com.quanefen.sight.view

import app.adapter.RetainerSelectAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import address.book.ViewAnimations
import app.api.requests.BaseApiProvider
import app.api.requests.MarketApi
import api.RetainerRenameApi
import app.activity.SightDataCache
import app.ui.callback.ListenerDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.Announce202
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.SalesNotification
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.sight.repository.NotificationView
import app.db.tasks.MultiActionHandler
import database.SightDatabase
import app.listeners.RetainerSelectClickListener
import app.listeners.RetainerSelectClickListener3 as RetainerSelectDialogListener
import app.listeners.RetainerSelectClickListener2 as RetainerSelectSettingListener
import app.data.MarketEntry
import app.schedule.DeleteRetainerAction
import app.schedule.ExceptionCallback
import app.schedule.MarketListingRetainerPresenter
import app.data.AppContainer as SightRepository
import app.ui2.AppUtils
import app.ui2.DialogView
import app.ui2.RetainerPopupMenu
import util001.framework.init.BA
import java.util.TimeZone

/**
 * レイアウトを表示する
 */
class MarketListingRetainerSelectActivity : SightBaseActivity(),
        RetainerSelectAdapter.RetainerSelectListener,
        NotificationView {

    companion object {
        const val NONE               = 0
    }

    // Views
    private var adapter: RetainerSelectAdapter? = null
    private var retainerList: RecyclerView? = null
    /**
     * Banner filled and animated by showNotice; while it is visible, hideNotice delays its own
     * animation.
     */
    private var announce202: Announce202? = null
    // Models
    var presenter: MarketListingRetainerPresenter? = null
    // Fields
    var renameStarted = false
    /**
     * Set by onBackPressed and finishWithTransition; nothing in this class clears it, so once the
     * user tries to leave, every later tap is ignored.
     */
    private var backPressed = false
    /**
     * Written by showNotification's warning checks and read by hideNotice; an empty key means
     * there is no message to show.
     */
    private var messageKey: String = ""
    /**
     * Read from the "WKT" intent extra in onCreate and passed unchanged to the listed-items
     * screen.
     */
    private var wktMode = false
    /**
     * Set by showNoNotices; the next showNotices call with a non-empty list shows the action menu
     * again and clears it.
     */
    private var refreshPending = false

    /**
     * Fades in the message.
     */
    override fun showNotice(entry: MarketEntry) {
        // Entries with a zero or negative count leave the banner untouched.
        if (entry.count <= 0) {
            return
        }
        announce202?.let { announce ->
            announce.setup(entry)
            ViewAnimations.animateSlideInThenFade(this@MarketListingRetainerSelectActivity, announce202, 0)
        } ?: ViewAnimations.animateSlideInThenFade(this@MarketListingRetainerSelectActivity, announce202, 0)
    }

    /**
     * Opens the listed items of the selected retainer.
     */
    override fun dismissNotice(entry: MarketEntry) {
        // The entry travels under "SELECTION" together with the current WKT flag; launching
        // through activityResultLauncher lets this screen receive a result when the items screen
        // closes.
        val listingIntent = Intent(this@MarketListingRetainerSelectActivity, MarketListingRetainerItemsActivity::class.java)
        listingIntent.putExtra("SELECTION", entry)
        listingIntent.putExtra("WKT", wktMode)
        activityResultLauncher.launch(listingIntent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Clear the flag to receive a click event on item in the RecyclerView.
     */
    override fun clearNotices() {
        // Resetting the flag lets onListingSelected accept taps again and lets back navigation
        // finish the screen.
        renameStarted = false
    }

    /**
     * Shows the retainer list.
     */
    override fun showNotices(entries: List<MarketEntry>) {
        val layoutFooter = findViewById<LinearLayout>(R.id.layout_footer)
        // With no retainers, the content is shown at once, a blank-list warning appears with the
        // lodestone string as its substitution value, and the footer is hidden.
        if (entries.isEmpty()) {
            showContent()
            showWarning("Retainer_List_Blank", hashMapOf(
                    Pair(BA.Ua, listOf(getString(R.string.LANG_lodestone)))), null
            )
            layoutFooter?.visibility = View.GONE
        } else {
            // recycler view が表示されたらコンテンツを表示する
            retainerList?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                // Waits for the list's first layout so content is revealed only once rows exist;
                // the listener then removes itself so later layouts do not call showContent again.
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, leftWas: Int, topWas: Int,
                                            rightWas: Int, bottomWas: Int) {
                    // 収集したデータを表示する
                    showContent()
                    // 二度と呼び出さない
                    retainerList ?: return
                    retainerList?.removeOnLayoutChangeListener(this)
                }
            })
            // 表示データ
            adapter?.let {adapter ->
                val notificationDao = SightRepository.getInstance().getDatabase().marketSalesNotificationDao()
                // The stored sales-notification setting for the current character gives each row
                // its notify state; if none is stored, the adapter keeps its previous notifyState.
                val notification = notificationDao.findByCid(SightApplication.instance.myCharacterId)
                notification?.let { adapter.notifyState = it.interval }
            }
            adapter?.setItems(entries)
            hideWarning()
            layoutFooter?.visibility = View.VISIBLE
        }

        // Restore menus
        if (refreshPending && entries.isNotEmpty()) {
            setActionVisible(true)
            refreshPending = false
        }
    }

    override fun showNoNotices() {
        // Only records that a refresh returned nothing; the action menu is restored in
        // showNotices.
        refreshPending = true
    }

    /**
     * 出品リストの選択または出品アイテムの出品
     * @param entry
     */
    override fun onListingSelected(entry: MarketEntry) {
        // Ignores taps while the user is leaving or while an earlier tap is still being handled;
        // the flag is set before either branch, so a quick double tap is dropped.
        if (backPressed || renameStarted) {
            return
        }
        renameStarted = true
        // Rename
        val retainer = entry.entry
        // A retainer that is already renamed gets a dialog instead of a request; renameStarted
        // stays set until clearNotices runs.
        if (retainer.isRenamed) {
            val dialog = DialogView(this, SightDataCache.findEntryByName("Retainer_Ng_Rename"), null)
            dialog.mainClickListener = RetainerSelectDialogListener(this, 1)
            dialog.show()
        } else {
            presenter ?: return
            presenter?.let {
                // Shows the loading state, then sends the rename request asynchronously; success
                // goes to DeleteRetainerAction with the entry and presenter, failure to
                // ExceptionCallback, and keepOverlay keeps the overlay up.
                it.view.showLoadingStatus(true)
                MarketApi.getInstance().requestAsync(BaseApiProvider.ApiRequestData(
                        requestApi = RetainerRenameApi(retainer.retainerId),
                        onSuccess = DeleteRetainerAction(entry, it),
                        onFailure = ExceptionCallback(it),
                        keepOverlay = true
                ))
            }
        }
    }

    /**
     * 出品リストの選択または出品アイテムの出品
     * @param menu
     * @param entry
     */
    override fun onListingMenu(menu: RetainerPopupMenu, entry: MarketEntry) {
        // Menu item clicks go to MultiActionHandler with code 5, the tapped entry and this
        // activity.
        menu.setOnMenuItemClickListener(MultiActionHandler(5, entry, this))
        menu.show()
    }

    /**
     * Create as centered message appearance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class already decided to finish, no views or presenter are set up.
        if (isFinishing) { return }
        // Load character data
        SightDatabase.getCharacter(SightApplication.instance.myCharacterId)
        // Load extras
        wktMode = intent.getBooleanExtra("WKT", false)
        // layout
        setContentView(R.layout.activity_market_listing_retainer_select)
        retainerList = findViewById(R.id.recycler_retainer_list)
        retainerList?.let { AppUtils.setLinearLayoutManager(LinearLayoutManager.VERTICAL, it) }
        adapter = RetainerSelectAdapter(this, this)
        retainerList?.adapter = adapter
        // Announce
        announce202 = findViewById(R.id.announce202)
        // Setting data
        findViewById<QUANEFENAppIcon>(R.id.icon_setting)?.apply {
            // The settings icon gets its listener now but stays unclickable and dimmed to 0.2
            // alpha until showNotification enables it.
            setOnClickListener(RetainerSelectClickListener(this@MarketListingRetainerSelectActivity, 1))
            isClickable = false
            alpha = 0.2f
        }
        announce = findViewById<Announce>(R.id.announce)
        findViewById<LinearLayout>(R.id.layout_setting)?.apply {
            setOnClickListener(RetainerSelectSettingListener(this@MarketListingRetainerSelectActivity, 1))
        }
        // Toolbar
        setTitleText(R.string.e001_title)
        // Adds a refresh icon to the action bar; its click listener uses code 0.
        val menuView = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)
        (menuView as? QUANEFENAppIcon)?.let {
            it.setText(R.string.ICON_app_view_refresh)
            it.setOnClickListener(RetainerSelectClickListener(this, 0))
            customActionView = it
            hasCustomActionView = true
            actionVisible = true
        }
        // Register result callback
        registerResultCallback(ListenerDispatcher(this, 10))
        // Fetch retainers
        presenter = MarketListingRetainerPresenter(this).also { it.fetchRetainerList() }
    }

    /**
     * When back key is pressed complete all ongoing processing.
     */
    override fun onBackPressed() {
        // While a rename is in progress, the press is only recorded and the screen stays open; the
        // user must press back again after clearNotices.
        backPressed = true
        if (renameStarted) { return }
        super.onBackPressed()
    }

    /**
     * When back key is pressed complete all ongoing processing.
     */
    override fun finishWithTransition() {
        // Same rule as onBackPressed for the transition-based exit.
        backPressed = true
        if (renameStarted) { return }
        super.finishWithTransition()
    }

    /**
     * Fades in the message.
     */
    override fun hideNotice() {
        // Skips when the announcement is already showing, so one message is not stacked on
        // another.
        if (announce?.visibility == View.VISIBLE) {
            return
        }
        if (messageKey.isEmpty()) {
            return
        }
        val message = SightDataCache.findNumberedByName(messageKey)
        announce?.showMessage(message, null)
        // If the banner from showNotice is visible, this message starts 3000 ms later so the two
        // do not overlap; otherwise it starts at once.
        val startDelay = when (announce202?.visibility) {
            View.VISIBLE -> 3000
            else         -> 0
        }
        ViewAnimations.animateSlideInThenFade(this@MarketListingRetainerSelectActivity, announce, startDelay)
    }

    /**
     * Show settings for notifications.
     * @param notification
     * @param entries
     */
    override fun showNotification(notification: SalesNotification, entries: List<MarketEntry>) {
        // With no retainers, the time text and icons are left as they were and the settings icon
        // stays disabled.
        if (entries.isEmpty()) {
            return
        }
        // recently time frame
        findViewById<QUANEFENTextView>(R.id.txt_check_time).apply {
            // An interval value not listed here leaves the text unchanged.
            when(notification.param.interval) {
                "hourly" -> {
                    // The time-range text is filled in for "specify" and "all"; any other value
                    // yields an empty string in the template.
                    val timeFrameValue = when(notification.param.timeRange) {
                        "specify" -> {
                            ResourceHelper.formatString(this@MarketListingRetainerSelectActivity, "format_timeframe_select", null)
                        }
                        "all" -> {
                            ResourceHelper.formatString(this@MarketListingRetainerSelectActivity, "format_timeframe_all", null)
                        }
                        else -> { "" }
                    }
                    val interval = ResourceHelper.formatString(this@MarketListingRetainerSelectActivity, "format_interval_hour", null)
                    this@apply.text = ResourceHelper.formatString(this@MarketListingRetainerSelectActivity, "e002_timeframe_template", listOf(interval, timeFrameValue))
                }
                "daily" -> {
                    val day = ResourceHelper.formatString(this@MarketListingRetainerSelectActivity, "format_interval_day", null)
                    // Uses the first value in timeRangeValue as the hour, or 0 if the list is
                    // empty; for example, [9] formats the time at hour 9 in the device's default
                    // time zone.
                    val hour = notification.param.timeRangeValue.firstOrNull() ?: 0
                    val timeString = ResourceHelper.formatDateString(this@MarketListingRetainerSelectActivity, "format_time", null,
                            listOf(DateUtil.getTimeAtHourInZone(hour, TimeZone.getDefault().id).timeInMillis)
                    )
                    this@apply.text = ResourceHelper.formatString(this@MarketListingRetainerSelectActivity, "e002_timeframe_template", listOf(day, timeString))
                }
                "disable" -> {
                    this@apply.text = ResourceHelper.formatString(this@MarketListingRetainerSelectActivity, "format_notification_none", null)
                }
                "initial" -> {
                    // The guide dialog appears only while the saved flag is false, and the flag is
                    // saved right after it is shown, so it appears once per install of the
                    // setting.
                    this@apply.text = BA.KA
                    val guideShown = SettingUtil.getBoolean2("sales_notification_dialog_shown", false)
                    if (!guideShown) {
                        val guideEntry = SightDataCache.findEntryByName("Market_SoldNotification_Guide")
                        val dialog = DialogView(this@MarketListingRetainerSelectActivity, guideEntry, null).also {
                            it.subClickListener = RetainerSelectSettingListener(this@MarketListingRetainerSelectActivity, 0)
                            it.mainClickListener = RetainerSelectDialogListener(this@MarketListingRetainerSelectActivity, 0)
                        }
                        dialog.show()
                        SettingUtil.saveBoolean("sales_notification_dialog_shown", true)
                    }
                }
            }
        }

        // Message icon performed next processing depending on the message listed.
        findViewById<QUANEFENAppIcon>(R.id.icon_check_time).apply {
            // Clears the icon and key first, so a warning from an earlier call does not linger
            // when no check below matches.
            this?.visibility = View.GONE
            messageKey = ""
            val activeItems = entries.filter { it.enabled }
            // The checks run in order and the first match wins; for example, a non-premium user on
            // "hourly" with no enabled entries gets only the reset warning.
            if (!SightApplication.instance.isPremium()
                    && notification.param.interval == "hourly") {
                messageKey = "Market_SoldNotification_Ng_Reset"
                this?.let {
                    it.setText(R.string.ICON_app_symbol_alert_circle)
                    it.setTextColor(ResourceHelper.getColor(this@MarketListingRetainerSelectActivity, BA.TEXT_CAUTION_COLOR))
                    it.visibility = View.VISIBLE
                }
                return@apply
            }
            // No part to be disabled is provided.
            if (activeItems.isEmpty() &&  notification.param.interval != "disable") {
                messageKey = "Market_SoldNotification_Ng_Target"
                this?.let {
                    it.setText(R.string.ICON_app_symbol_alert_circle)
                    it.setTextColor(ResourceHelper.getColor(this@MarketListingRetainerSelectActivity, BA.TEXT_CAUTION_COLOR))
                    it.visibility = View.VISIBLE
                }
                return@apply
            }
            // Notification is disabled although there are parts to be notified.
            if (activeItems.isNotEmpty() &&  notification.param.interval == "disable") {
                messageKey = "Market_SoldNotification_Ng_Setting"
                this?.let {
                    it.setText(R.string.ICON_app_symbol_alert_triangle)
                    it.setTextColor(ResourceHelper.getColor(this@MarketListingRetainerSelectActivity, BA.TEXT_ALERT_COLOR))
                    it.visibility = View.VISIBLE
                }
            }
        }
        // Show settings button.
        findViewById<QUANEFENAppIcon>(R.id.icon_setting)?.apply {
            // Settings become usable only once the notification data has arrived for a non-empty
            // list.
            this?.let {
                it.isClickable = true
                it.alpha = 1.0f
            }
        }
    }
}
