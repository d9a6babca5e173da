/*
 * Shows one item's market in three ViewPager2 tabs (current listings, sale history and the
 * character's holdings of the item), plus an item header and gil and inventory counts. onCreate
 * reads the item, which is a search entry or a catalog reference, and flags from the launching
 * intent. It picks the world name, builds three presenters around this activity and keeps the
 * three fragments in `fragments` under keys 0, 1 and 2. The overridden view methods write each
 * result into the fragment under the matching key. Purchases leave through openPurchaseConfirm and
 * come back through onPurchaseResult. The login flags decide which busy or confirm dialog appears,
 * and finish reports logged-out, purchase and favorite changes to the caller.
 */
package com.quanefen.sight.view

import action.RetryAction
import app.adapter.MarketListingAdapter as ListingAdapter
import app.adapter.StorageListAdapter as StockAdapter
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.listeners.ToggleCheckListener
import app.listeners.CheckedChangeDispatcher
import app.listeners.ActionClickListener
import app.listeners.ClickRouter
import app.listeners.ItemMarketPageListener as ListingPageCallback
import app.listeners.ItemMarketClickListener as LoginDialogListener
import app.listeners.ItemListingClickListener as NoticeListener
import base.PurchaseNoticeListener
import base.TabActivity
import base.TabAlphaCallback
import callback.BackCallback
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.GilFormatter
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.TextFormatter
import com.quanefen.sight.common.util.ToastHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.sight.repository.SettingsView as HistoryView
import app.sight.repository.DetailView as ListingView
import app.sight.repository.ErrorView as PossessionView
import favorite.FavoriteDialogs
import app.ui.MarketHistoryFragment as HistoryFragment
import app.ui.LayoutChangeRemover as HistoryLayoutListener
import app.ui.MarketListingFragment as ListingFragment
import app.ui.MarketPossessionFragment as PossessionFragment
import imageloader.ImageLoader
import image.ImageLoadRetryTask as FallbackCallback
import imaging.ImageCallbacks
import image.ImageLoadSuccessTask as LogCallback
import address.book.ScheduleListener as RetryHandler
import java.text.NumberFormat
import app.model.CatalogListing.ListingRefArg
import app.model.FavoriteItem
import app.model.ListingModels.ListingRow
import app.model.ItemMarketListingDto.MarketListing
import app.model.ItemData.ItemEntry2
import app.model.ItemStackList.StorageEntry
import app.model.ApiResponse as WorldInfo
import app.schedule.StoragePresenter as CharacterPresenter
import app.schedule.MarketHistoryLoader2 as HistoryPresenter
import app.schedule.ItemMarketListingPresenter as ListingPresenter
import app.db.tasks.RetainerDao as CharacterRepository
import repository.FavoriteRepository
import app.db.tasks.CacheQueries as ItemRepository
import app.db.tasks.SettingRepository as WorldRepository
import tabs.TabTitleStrategy
import app.activity.SightDataCache as GameStrings
import util001.framework.init.BA
import viewmodel.MarketSettingsViewModel
import widget.GameDialog
import app.ui2.FragmentTabAdapter as TabPagerAdapter

/**
 * アイテムのマーケット出品一覧・取引履歴・所持数を表示する画面
 */
class ItemMarketListingActivity : TabActivity(), ListingView, HistoryView, PossessionView,
    ListingFragment.MarketListingPresenter, ListingAdapter.ListingActionListener, StockAdapter.StorageClickListener {

    companion object {
        @JvmField
        val FIRST_PAGE = 0
    }

    /**
     * True between onPause and onResume; setRange returns early while it is set, so counts and a
     * waiting purchase are not applied to a paused screen.
     */
    var paused: Boolean = false
    /**
     * Read from the intent in onCreate and cleared by setRange and collapse. While true, tapping a
     * listing or a character shows a notice instead of opening the purchase screen or the
     * character presenter, and setPosition shows placeholder gil and count text; finish passes it
     * back to the caller.
     */
    var loggedOut: Boolean = false
    /**
     * From the READ_ONLY extra; while set, onListingSelected ignores every tap, and the listing
     * fragment receives the same flag in onCreate.
     */
    var readOnly: Boolean = false
    /**
     * Set by setRange even when it returns early, so a later setBusy picks the
     * plain loading message instead of the backend one. Cleared by every path that resets login
     * state.
     */
    var loginCompleted: Boolean = false
    /**
     * While true, onSelected ignores taps, setRange returns early and showError neither dismisses
     * the dialog nor shows the error; setBusy, retry, showContent2, showError and the full path of
     * setRange clear it.
     */
    var loginPending: Boolean = false
    /**
     * Whether the last busy dialog was the backend variant; startLogin reuses it only while
     * loginPending is also set and loginCompleted is not.
     */
    var backendLogin: Boolean = false
    /**
     * Guards startLogin against running twice. Only showContent2 and showError clear it.
     */
    var loginStarted: Boolean = false
    /**
     * Set once the purchase screen reports success, and handed back to the caller as PURCHASE in
     * finish.
     */
    var purchased: Boolean = false
    /**
     * Watched entry for itemId, read from FavoriteRepository in onCreate and read again in expand
     * after a favorite edit.
     */
    var favorite: FavoriteItem? = null
    /**
     * Set by expand after a favorite edit, so finish can tell the caller its favorites changed.
     */
    var favoriteChanged: Boolean = false
    var worldInfo: WorldInfo? = null
    /**
     * Set when a logged-out user taps a listing, so the next full setRange opens the purchase
     * screen for selectedListing; cleared after that attempt and by logged-out character taps.
     */
    var pendingPurchase: Boolean = false
    /**
     * From the intent; returned by isEnabled and forwarded unchanged to the purchase screen.
     */
    var externalLaunch: Boolean = false
    var itemDetails: SimpleItemDetails? = null
    var listingPresenter: ListingPresenter? = null
    var historyPresenter: HistoryPresenter? = null
    var characterPresenter: CharacterPresenter? = null
    /**
     * Key shared by favorites, item master lookups and the character presenter: the search entry's
     * catalogId, else the catalog reference's itemId, and 0 when neither supplies one.
     */
    var itemId: Int = 0
    var favoriteEditing: Boolean = false
    var favoriteSaving: Boolean = false
    /**
     * The single dialog reference of this screen; each new dialog replaces it, and some paths skip
     * opening a new one while the current one is showing.
     */
    var dialog: GameDialog? = null
    /**
     * searchItem takes priority: when it is set, onCreate, loadListings, reloadListings and
     * saveSettings ignore catalogItem, while refreshFavorite uses only catalogItem.
     */
    var searchItem: ItemEntry2? = null
    var catalogItem: ListingRefArg? = null
    /**
     * The listing last tapped; it goes to the purchase screen, and an hq value of 1 selects
     * hqIconUrl.
     */
    var selectedListing: MarketListing? = null
    /**
     * Gil and item count last shown; they start from the intent, are replaced by setPosition and
     * are forwarded to the purchase screen.
     */
    var gilAmount: Int = 0
    var itemsCount: Int = 0
    var storageMax: Int = 0
    /**
     * The all-worlds filter, set through setFilterActive; it makes reloadListings and
     * refreshFavorite call the sale-listing fetches instead of the single-world ones.
     */
    var allWorlds: Boolean = false
    /**
     * True from loadListings until the single-world list arrives in showRelated or
     * onListingsFailed runs.
     */
    var listingsLoading: Boolean = false
    /**
     * Set once an all-worlds list has arrived in showRelated; extraRequested is set by
     * requestExtraListings and cleared when that list arrives.
     */
    var extraLoaded: Boolean = false
    var extraRequested: Boolean = false
    /**
     * Text typed into the favorite dialog, kept by its text listener and cleared in expand.
     */
    var inputText: String = ""

    /** -1: none, 0: add, 1: change, 2: delete */
    var favoriteAction: Int = -1
    /**
     * Icons and name come from saveSettings, empty when none was given; openPurchaseConfirm sends
     * one of the two icons.
     */
    var iconUrl: String = ""
    var hqIconUrl: String = ""
    var itemName: String = ""
    /**
     * Single-world and all-worlds lists from the last showRelated call; both start empty.
     */
    var listingList: List<MarketListing> = ArrayList()
    var extraListingList: List<MarketListing> = ArrayList()
    /**
     * World passed to every listing fetch: the settings' primaryName for a search item,
     * secondaryName for a catalog item, or empty when no settings exist.
     */
    var worldName: String = ""
    /**
     * Logged-in character's id from the application; onSelected compares the tapped id against it
     * to tell the own character from another one.
     */
    var myCharacterId: String = ""
    var tabEnabled: Boolean = true
    var historyEnabled: Boolean = true
    var possessionEnabled: Boolean = true

    val viewModel: MarketSettingsViewModel by viewModels()

    // MarketListingFragment.MarketListingPresenter: "favorite" is the active all-worlds filter
    // (the fragment's filter button toggles it), showing the all-worlds (extra) list; otherwise the
    // single-world list shows. Each list shows the loading icon while its own load is pending.
    override fun isFavorite(): Boolean = isAllWorlds()

    override fun getListings(): List<MarketListing> = extraListings()

    override fun getFilteredListings(): List<MarketListing> = listings()

    override fun isCommissionChecked(): Boolean = isListingLoading()

    override fun hasHqOption(): Boolean = isExtraRequested()

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Asks the listing presenter to delete the favorite for this item and world; without a
     * presenter nothing happens.
     */
    override fun removeFavorite() {
        listingPresenter?.removeFavorite(itemId, worldName)
    }

    /**
     * The first argument reaches showFavoriteDialog as its action code (0 add, 1 change, 2
     * delete).
     */
    override fun setFavorite(stockPrice: Int, favoriteItem: FavoriteItem) {
        showFavoriteDialog(stockPrice, favoriteItem)
    }

    fun isAllWorlds(): Boolean {
        return allWorlds
    }

    fun listings(): List<MarketListing> {
        return listingList
    }

    /**
     * Replaces any open dialog with the Market_Buy_Ng_World_Different notice, answered through
     * NoticeListener with code 0.
     */
    override fun showDetail() {
        dialog?.dismiss()
        val message = GameStrings.shared.message("Market_Buy_Ng_World_Different")
        val newDialog = GameDialog(this, message, null)
        dialog = newDialog
        newDialog.listener = NoticeListener(this, 0)
        newDialog.show()
    }

    override fun showLoadingDetail() {
        showLoading()
    }

    override fun hideDetail() {
        // Returns quietly when no listing fragment is stored under key 0.
        val fragment = fragments[0] as ListingFragment? ?: return
        fragment.refreshLayout?.isRefreshing = false
    }

    /**
     * Keeps icon, HQ icon and name for the purchase screen (null becomes empty), then fills the
     * item header from searchItem when present, else from catalogItem, and shows the header in
     * every case.
     */
    override fun saveSettings(icon: String?, hqIcon: String, name: String?, detailed: Boolean) {
        iconUrl = icon ?: ""
        hqIconUrl = hqIcon ?: ""
        itemName = name ?: ""
        val item = searchItem
        if (item == null) {
            val catalog = catalogItem
            if (catalog != null) {
                itemDetails?.setCatalogItem(catalog, name, icon, detailed)
            }
        } else {
            itemDetails?.setItemDetails(item, 1, true, icon)
        }
        itemDetails?.visibility = View.VISIBLE
    }

    /**
     * Handles a tap on a character in the holdings list; nothing happens while a login is pending.
     */
    override fun onSelected(characterId: String) {
        if (loginPending) {
            return
        }
        // Another character: logged in, the presenter opens it; logged out, a confirmation naming
        // that character appears unless a dialog is already showing.
        if (characterId != myCharacterId) {
            if (!loggedOut) {
                characterPresenter?.openScreen(characterId)
                return
            }
            pendingPurchase = false
            val current = dialog
            if (current != null && current.isShowing()) {
                return
            }
            // The character's name fills the MessageMain placeholder of the confirmation text.
            val character = CharacterRepository.getRetainer(characterId)
            val message = GameStrings.shared.message("Item_Search_Confirm_Retainer")
            val params = HashMap<String, List<String>>()
            params["MessageMain"] = listOf(character.name)
            val newDialog = GameDialog(this, message, params)
            dialog = newDialog
            newDialog.listener = PurchaseNoticeListener(this, 0)
            newDialog.show()
            return
        }
        // The user's own character: logged in, the presenter opens its menu; logged out, the
        // read-only purchase notice appears.
        if (!loggedOut) {
            characterPresenter?.openMenu()
            return
        }
        pendingPurchase = false
        showPurchaseUnavailable()
    }

    /**
     * Ends the loading flag and turns the listing tab into an error state: header, filter, list
     * and favorite frame hidden and the adapter emptied, and the Market_ExhibitList_Ng warning
     * with a retry routed through ClickRouter when that text exists.
     */
    fun onListingsFailed() {
        listingsLoading = false
        val fragment = fragments[0] as ListingFragment? ?: return
        fragment.headerLayout?.visibility = View.GONE
        fragment.setLoadingVisible(false)
        val retry = ClickRouter(fragment, 25)
        if (fragment.warningView != null) {
            val message = GameStrings.shared.warning("Market_ExhibitList_Ng")
            if (message != null) {
                fragment.warningView?.applyWarning(message, emptyMap(), retry)
                fragment.warningView?.visibility = View.VISIBLE
            }
        }
        fragment.listingAdapter?.setItems(ArrayList<MarketListing>())
        fragment.filterContainer?.visibility = View.GONE
        fragment.refreshLayout?.visibility = View.GONE
        fragment.favoriteFrame?.visibility = View.GONE
    }

    /**
     * Fetches the current list again for worldName: fetchSaleListings when the all-worlds filter
     * is on, fetchListings otherwise. The key is the search entry's catalogId or, without a search
     * entry, the catalog reference's itemId, and that id must be non-null here. It returns without
     * fetching when no item or no presenter is set.
     */
    fun reloadListings() {
        val item = searchItem
        if (item == null) {
            val catalog = catalogItem ?: return
            if (!allWorlds) {
                val presenter = listingPresenter ?: return
                presenter.fetchListings(catalog.itemId!!, worldName)
                return
            }
            val presenter = listingPresenter ?: return
            presenter.fetchSaleListings(catalog.itemId!!, worldName)
            return
        }
        if (!allWorlds) {
            val presenter = listingPresenter ?: return
            val id = item.data.catalogId
            presenter.fetchListings(id!!, worldName)
            return
        }
        val presenter = listingPresenter ?: return
        val id = item.data.catalogId
        presenter.fetchSaleListings(id!!, worldName)
    }

    fun isExtraLoaded(): Boolean {
        return extraLoaded
    }

    /**
     * extra=false replaces the single-world list and ends listingsLoading; extra=true replaces the
     * all-worlds list, marks it loaded and clears the request flag.
     */
    override fun showRelated(x: List<*>?, extra: Boolean) {
        @Suppress("UNCHECKED_CAST") val list = x as List<MarketListing>
        if (!extra) {
            listingList = list
            listingsLoading = false
        } else {
            extraListingList = list
            extraLoaded = true
            extraRequested = false
        }
        // The listing tab is then redrawn; its header shows only for a catalog item and is hidden
        // for a search item.
        val fragment = fragments[0] as ListingFragment? ?: return
        if (searchItem == null) {
            if (catalogItem == null) {
                fragment.updateListings()
                return
            }
            fragment.headerLayout?.visibility = View.VISIBLE
            fragment.updateListings()
            return
        }
        fragment.headerLayout?.visibility = View.GONE
        fragment.updateListings()
    }

    /**
     * Keeps the action so expand can pick the matching toast, then opens the favorite dialog for
     * the item master; nothing opens when ItemRepository has no entry for itemId.
     */
    fun showFavoriteDialog(action: Int, favorite: FavoriteItem?) {
        favoriteAction = action
        val master = ItemRepository.findById(itemId) ?: return
        FavoriteDialogs.show(this, action, master, favorite, object : TextInput.TextChangeListener {
            override fun onTextChanged(text: String) {
                inputText = text
            }

            override fun afterTextChanged(editable: Editable) {
            }
        }, ToggleCheckListener(this, 0), NoticeListener(this, 1),
            ActionClickListener(this, action, favorite, master), CheckedChangeDispatcher(this, 1))
    }

    /**
     * Refreshes listings only for a catalog reference; with just a search item it returns without
     * fetching. The all-worlds filter picks refreshSaleListings over refreshListings, as in
     * reloadListings.
     */
    override fun refreshFavorite() {
        val catalog = catalogItem ?: return
        val id = catalog.itemId
        if (!allWorlds) {
            val presenter = listingPresenter ?: return
            presenter.refreshListings(id!!, worldName)
            return
        }
        val presenter = listingPresenter ?: return
        presenter.refreshSaleListings(id!!, worldName)
    }

    /**
     * Fills the holdings tab with the stack list and needs both the holdings fragment and the item
     * master.
     */
    override fun showErrorList(list: ArrayList<StorageEntry>?) {
        val fragment = fragments[2] as PossessionFragment? ?: return
        val master = ItemRepository.findById(itemId) ?: return
        fragment.adapter?.setItems(list)
        var nq = 0
        var hq = 0
        var masterpiece = 0
        // Sums counts over all stacks and skips null entries; for example, stacks of NQ 3 HQ 1 and
        // NQ 2 HQ 0 give totals of 5 and 1.
        for (stock in list!!) {
            if (stock == null) {
                continue
            }
            nq += stock.stackNq.toInt()
            hq += stock.stackHq.toInt()
            masterpiece += stock.stackMasterpiece.toInt()
        }
        val numberFormat = NumberFormat.getNumberInstance()
        val nqText = fragment.view?.findViewById<TextView>(R.id.total_nq)
        nqText?.text = numberFormat.format(nq)
        val hqText = fragment.view?.findViewById<TextView>(R.id.total_hq)
        val masterpieceText = fragment.view?.findViewById<TextView>(R.id.total_masterpiece)
        val none = BA.TEXT_NONE
        // When master.score is 0, the none text replaces the HQ total, even if stacks report HQ
        // counts.
        if (master.score == 0) {
            hqText?.text = none
        } else {
            hqText?.text = numberFormat.format(hq)
        }
        // The masterpiece total is printed when at least one is held or master.total is 1;
        // otherwise the none text appears, so a zero count is printed as 0 only when master.total
        // is 1.
        if (masterpiece >= 1 || master.total == 1) {
            masterpieceText?.text = numberFormat.format(masterpiece)
        } else {
            masterpieceText?.text = none
        }
    }

    override fun getWatchedItem(): FavoriteItem? {
        return favorite
    }

    override fun isEnabled(): Boolean {
        return externalLaunch
    }

    /**
     * Clears only loggedOut; the gil and count text keeps its placeholder until the next
     * setPosition.
     */
    override fun collapse() {
        loggedOut = false
    }

    /**
     * Reads the commission display setting, false when never saved; setShowPriceWithCommission
     * writes the same key.
     */
    override fun isShowPriceWithCommission(): Boolean {
        viewModel
        return SettingUtil.getBoolean("market_show_price_with_commission", false)
    }

    fun extraListings(): List<MarketListing> {
        return extraListingList
    }

    override fun setShowPriceWithCommission(show: Boolean) {
        viewModel
        SettingUtil.saveBoolean("market_show_price_with_commission", show)
    }

    /**
     * Closes the screen through finish, so the result flags are set, with a hold and slide-down
     * transition.
     */
    override fun onLoadFinished() {
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun isListingLoading(): Boolean {
        return listingsLoading
    }

    /**
     * Only stores the filter; no list is fetched here, so the next reloadListings or
     * refreshFavorite uses the new mode.
     */
    override fun setFilterActive(value: Boolean) {
        allWorlds = value
    }

    /**
     * Read-only mode ignores the tap. Logged in, the purchase screen opens at once; logged out,
     * the listing is kept, pendingPurchase is set and the notice appears, so a later full setRange
     * opens the purchase screen.
     */
    override fun onListingSelected(listing: MarketListing) {
        if (readOnly) {
            return
        }
        selectedListing = listing
        if (!loggedOut) {
            openPurchaseConfirm()
            return
        }
        pendingPurchase = true
        showPurchaseUnavailable()
    }

    // Opens the favorite dialog: adding when nothing is watched, changing the watched entry
    // otherwise.
    override fun onFavoriteClick(favorite: FavoriteItem?) {
        showFavoriteDialog(if (favorite == null) 0 else 1, favorite)
    }

    /**
     * Applies a finished login: clears the login flags and loggedOut, shows the new gil and item
     * counts, opens a waiting purchase and has the character presenter rebuild its holdings. While
     * paused or pending it returns after only setting loginCompleted.
     */
    override fun setRange(gil: Int, itemCount: Int) {
        loginCompleted = true
        if (paused) {
            return
        }
        if (loginPending) {
            return
        }
        loggedOut = false
        loginCompleted = false
        loginPending = false
        backendLogin = false
        setPosition(gil, itemCount)
        // The purchase screen opens before pendingPurchase is cleared, and the flag is cleared on
        // both of the return paths below.
        if (pendingPurchase) {
            openPurchaseConfirm()
        }
        val presenter = characterPresenter
        if (presenter == null) {
            pendingPurchase = false
            return
        }
        presenter.loading = false
        presenter.goHome()
        presenter.itemPossessionView.showContent2()
        presenter.buildStorageList()
        pendingPurchase = false
    }

    /**
     * Completes a favorite edit: reads the favorite again, refreshes the listing tab's favorite
     * display, hides loading and toasts the message for the action stored by showFavoriteDialog.
     */
    override fun expand() {
        favorite = FavoriteRepository.find(itemId)
        val master = ItemRepository.findById(itemId)
        val listingFragment = fragments[0] as ListingFragment?
        if (listingFragment != null) {
            listingFragment.updateFavorite()
            hideLoading()
            (fragments[0] as ListingFragment?)?.setLoadingVisible(false)
        }
        if (master != null) {
            val action = favoriteAction
            val name = master.name
            // An action of -1, or any value outside 0 to 2, shows no toast.
            when (action) {
                0 -> ToastHelper.show(0, TextFormatter.format(this, "toast_market_favorite_add", listOf(name)))
                1 -> ToastHelper.show(0, TextFormatter.format(this, "toast_market_favorite_change", listOf(name)))
                2 -> ToastHelper.show(0, TextFormatter.format(this, "toast_market_favorite_delete", listOf(name)))
            }
        }
        // All favorite dialog state is reset, and favoriteChanged is set for finish.
        favoriteAction = -1
        favoriteEditing = false
        favoriteSaving = false
        inputText = ""
        favoriteChanged = true
    }

    fun requestExtraListings() {
        extraRequested = true
    }

    /**
     * Every exit sets RESULT_OK (-1) with the logged-out, purchase and favorite-changed flags, so
     * the caller receives them however the screen is closed.
     */
    override fun finish() {
        val intent = android.support.v4.media.session.a_2.g(BA.EXTRA_SOURCE, "ItemMarketListingActivity")
        intent.putExtra(BA.EXTRA_LOGGED_OUT, loggedOut)
        intent.putExtra("PURCHASE", purchased)
        intent.putExtra(BA.EXTRA_FAVORITE_CHANGED, favoriteChanged)
        setResult(-1, intent)
        super.finish()
    }

    /**
     * Shows the login loading dialog with the current character's portrait. The backend text is
     * used only when backend is set and loginCompleted is not, so setBusy(true) after setRange has
     * set loginCompleted shows the plain text. Only the backend variant gets a listener here.
     */
    override fun setBusy(backend: Boolean) {
        backendLogin = backend
        loginPending = false
        val strings = GameStrings.shared
        val key = if (backend && !loginCompleted) "Game_LoginKick_Loading_Backend" else "Game_LoginKick_Loading"
        val message = strings.message(key)
        val loadingDialog = GameDialog(this, message, null)
        dialog = loadingDialog
        val view = layoutInflater.inflate(R.layout.dialog211, loadingDialog.container, false) as LinearLayout
        val portrait = view.findViewById<ImageView>(R.id.img_character)
        val characterId = (applicationContext as SightApplication).currentCharacterId()
        // An empty localized format falls back to the default string; the format receives the
        // character id and the character image update time.
        var urlFormat = strings.string("IMG_CHARACTER_FACE")
        if (urlFormat.isEmpty()) {
            urlFormat = strings.defaultString("IMG_CHARACTER_FACE")
        }
        val url = TextFormatter.format(this, urlFormat, listOf(characterId, SettingUtil.getCharacterImageUpdatedTime().toString()))
        val placeholder: Int? = 2131231498
        val resId = placeholder ?: R.drawable.common_null
        // If starting the image load throws, the placeholder is put on the portrait directly.
        try {
            val request = ImageLoader.get().load(url)
            request.policy(3)
            request.placeholder(resId)
            request.into(portrait, ImageCallbacks.Group.Pair(LogCallback(null), FallbackCallback(url, resId, portrait, null)))
        } catch (e: Exception) {
            if (portrait != null) {
                android.support.v4.media.session.a_2.s(portrait, resId)
            }
        }
        if (backend) {
            dialog?.listener = LoginDialogListener(this, 1)
        }
        dialog?.setContent(view)
        dialog?.show()
    }

    /**
     * Shows the error with its retry handler unless a login is pending, and in every case resets
     * all four login flags so startLogin can run again.
     */
    override fun showError(error: Throwable?, retry: RetryHandler?) {
        if (!loginPending) {
            dialog?.dismiss()
            showThrowable(error, retry)
        }
        loginCompleted = false
        loginPending = false
        backendLogin = false
        loginStarted = false
    }

    /**
     * Ends a login: resets every login flag, including loginStarted, and closes the busy dialog.
     */
    override fun showContent2() {
        loginCompleted = false
        loginPending = false
        backendLogin = false
        loginStarted = false
        dialog?.dismiss()
    }

    /**
     * Asks the user to confirm the login, with the character portrait. It is built like setBusy
     * but uses another layout, and its listener gets code 0 instead of 1.
     */
    override fun clearDetail() {
        val strings = GameStrings.shared
        val message = strings.message("Game_LoginKick_Confirm")
        val confirmDialog = GameDialog(this, message, null)
        dialog = confirmDialog
        val view = LayoutInflater.from(this).inflate(R.layout.dialog212, confirmDialog.container, false) as RelativeLayout
        val portrait = view.findViewById<ImageView>(R.id.img_character)
        val characterId = SightApplication.instance.currentCharacterId()
        var urlFormat = strings.string("IMG_CHARACTER_FACE")
        if (urlFormat.isEmpty()) {
            urlFormat = strings.defaultString("IMG_CHARACTER_FACE")
        }
        val url = TextFormatter.format(this, urlFormat, listOf(characterId, SettingUtil.getCharacterImageUpdatedTime().toString()))
        val placeholder: Int? = 2131231498
        val resId = placeholder ?: R.drawable.common_null
        try {
            val request = ImageLoader.get().load(url)
            request.policy(3)
            request.placeholder(resId)
            request.into(portrait, ImageCallbacks.Group.Pair(LogCallback(null), FallbackCallback(url, resId, portrait, null)))
        } catch (e: Exception) {
            if (portrait != null) {
                android.support.v4.media.session.a_2.s(portrait, resId)
            }
        }
        val current = dialog
        if (current != null) {
            current.listener = LoginDialogListener(this, 0)
            current.setContent(view)
        }
        dialog?.show()
    }

    fun isExtraRequested(): Boolean {
        return extraRequested
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Nothing is set up when the screen is already finishing after the base onCreate.
        if (isFinishing) {
            return
        }
        loggedOut = intent.getBooleanExtra(BA.EXTRA_LOGGED_OUT, false)
        readOnly = intent.getBooleanExtra("READ_ONLY", false)
        myCharacterId = (application as SightApplication).getMyCharacterId()
        searchItem = intent.getSerializableExtra("ITEM") as ItemEntry2?
        catalogItem = intent.getSerializableExtra(BA.EXTRA_CATALOG_ITEM) as ListingRefArg?
        gilAmount = intent.getIntExtra("GIL_AMOUNT", 0)
        itemsCount = intent.getIntExtra("ITEMS_COUNT", 0)
        externalLaunch = intent.getBooleanExtra(BA.EXTRA_EXTERNAL_LAUNCH, false)
        // A define of game.sqlite, as the purchase screen reads it.
        storageMax = GameStrings.getGameIndex("STORAGE_MAX_CHARACTER")
        // itemId prefers the search entry's catalogId; a null id from either source becomes 0.
        val detail = searchItem?.data
        if (detail != null) {
            itemId = detail.catalogId ?: 0
        } else {
            val catalog = catalogItem
            if (catalog != null) {
                itemId = catalog.itemId ?: 0
            }
        }
        favorite = FavoriteRepository.find(itemId)
        val world = WorldRepository.findSettings()
        worldInfo = world
        // Search items use the settings' primaryName and catalog items use secondaryName;
        // loadListings repeats this choice.
        if (searchItem == null) {
            if (catalogItem != null) {
                worldName = world?.secondaryName ?: ""
            }
        } else {
            worldName = world?.primaryName ?: ""
        }
        // The purchase screen (openPurchaseConfirm) answers through this launcher.
        registerResultCallback { data -> onPurchaseResult(data) }
        setContentView(R.layout.activity_listing_top)
        setTitleText(if (catalogItem == null) R.string.e023_title else R.string.p001_title)
        searchEnabled = searchItem != null
        listingPresenter = ListingPresenter(this)
        historyPresenter = HistoryPresenter(this)
        val presenter = CharacterPresenter(this)
        characterPresenter = presenter
        presenter.setCharacter(itemId, myCharacterId, loggedOut)
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        val pagerAdapter = TabPagerAdapter(this)
        // A limit of 3 keeps all three pages once created, so the callbacks can update tabs that
        // are not on screen.
        pager.offscreenPageLimit = 3
        // Keys 0, 1 and 2 are listings, history and holdings; every callback looks its fragment up
        // by these keys.
        fragments = LinkedHashMap()
        itemDetails = findViewById(R.id.simple_item_details)
        val listingFragment = ListingFragment()
        listingFragment.presenter = this
        listingFragment.adapterListener = this
        listingFragment.readOnly = readOnly
        fragments[0] = listingFragment
        fragments[1] = HistoryFragment()
        val possessionFragment = PossessionFragment()
        possessionFragment.listener = this
        fragments[2] = possessionFragment
        // Pages are added in key order, so the pager position equals the fragment key.
        val marketFragment = fragments[0] as Fragment?
        if (marketFragment != null) {
            pagerAdapter.addFragment(marketFragment, TextFormatter.format(this, "e011_button_view_market", null))
        }
        val historyFragment = fragments[1] as Fragment?
        if (historyFragment != null) {
            pagerAdapter.addFragment(historyFragment, TextFormatter.format(this, "e011_button_view_history", null))
        }
        val stockFragment = fragments[2] as Fragment?
        if (stockFragment != null) {
            pagerAdapter.addFragment(stockFragment, TextFormatter.format(this, "i013_title", null))
        }
        pager.adapter = pagerAdapter
        pager.setCurrentItem(0, false)
        pager.registerOnPageChangeCallback(ListingPageCallback(this))
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val tabs = ArrayList<TabActivity.TabSpec>()
        tabs.add(TabActivity.TabSpec(R.string.e011_button_view_market))
        tabs.add(TabActivity.TabSpec(R.string.e011_button_view_history))
        tabs.add(TabActivity.TabSpec(R.string.i013_title))
        TabLayoutMediator(tabLayout, pager, TabTitleStrategy(5, tabs, this)).attach()
        // Tabs other than the selected one are dimmed
        val tabCount = tabLayout.tabCount
        for (index in 0 until tabCount) {
            val tabView = findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(index)?.customView
            tabView?.alpha = if (index == 0) 1.0f else 0.5f
        }
        // Later page changes update the dimming through TabAlphaCallback; the loop below applies
        // it for the page now selected.
        pager.registerOnPageChangeCallback(TabAlphaCallback(this, tabLayout))
        val currentItem = pager.currentItem
        val currentTabCount = tabLayout.tabCount
        for (index in 0 until currentTabCount) {
            val tabView = findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(index)?.customView
            tabView?.alpha = if (index == currentItem) 1.0f else 0.5f
        }
        onBackPressedDispatcher.addCallback(this, BackCallback(this, 14))
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Closes any dialog left open when the screen comes back to the front.
        dialog?.dismiss()
    }

    /**
     * Clears the login flags but not loginStarted, so the startLogin guard stays in place until
     * showContent2 or showError.
     */
    override fun retry() {
        loginCompleted = false
        loginPending = false
        backendLogin = false
    }

    /**
     * Starts a login once. A backend login that is pending and not yet completed only reopens its
     * backend busy dialog; otherwise the flags are reset, the plain busy dialog appears and the
     * listing presenter collects bag items.
     */
    fun startLogin() {
        if (loginStarted) {
            return
        }
        val backend = backendLogin
        if (backend && loginPending && !loginCompleted) {
            loginStarted = true
            setBusy(backend)
            return
        }
        loginCompleted = false
        loginPending = false
        backendLogin = false
        loginStarted = true
        setBusy(false)
        listingPresenter?.collectBagItems()
    }

    override fun initialize() {
        loadListings()
    }

    /**
     * Starts the first load through loadExpiredListings for the chosen world and shows the header
     * only for a catalog item. listingsLoading is set even when no item is present and stays set
     * until showRelated or onListingsFailed.
     */
    fun loadListings() {
        val fragment = fragments[0] as ListingFragment?
        val item = searchItem
        if (item == null) {
            val catalog = catalogItem
            if (catalog != null) {
                worldName = worldInfo?.secondaryName ?: ""
                listingPresenter?.loadExpiredListings(catalog.itemId ?: 0, worldName)
                fragment?.headerLayout?.visibility = View.VISIBLE
            }
        } else {
            worldName = worldInfo?.primaryName ?: ""
            listingPresenter?.loadExpiredListings(item.data.catalogId ?: 0, worldName)
            fragment?.headerLayout?.visibility = View.GONE
        }
        listingsLoading = true
    }

    /**
     * Shows the read-only purchase notice unless a dialog is already showing, so repeated taps do
     * not stack dialogs.
     */
    fun showPurchaseUnavailable() {
        val current = dialog
        if (current != null && current.isShowing()) {
            return
        }
        val message = GameStrings.shared.message("Market_Buy_Ng_ReadOnly")
        val newDialog = GameDialog(this, message, null)
        dialog = newDialog
        newDialog.listener = PurchaseNoticeListener(this, 1)
        newDialog.show()
    }

    /**
     * Fills the history tab: a null list shows the history error with a retry, an empty list shows
     * the blank-history warning without one, and anything else goes to the adapter. Each warning
     * path stops the progress indicator and stops there if the warning view or text is missing.
     */
    override fun showOptions(list: List<ListingRow>?) {
        val fragment = fragments[1] as HistoryFragment? ?: return
        val strings = GameStrings.shared
        if (list == null) {
            fragment.setProgressVisible(false)
            val retry = RetryAction(8, this, fragment)
            if (fragment.warning == null) {
                return
            }
            val message = strings.warning("Market_MarketHistory_Ng") ?: return
            fragment.warning?.applyWarning(message, emptyMap(), retry)
            fragment.warning?.visibility = View.VISIBLE
            return
        }
        if (list.isEmpty()) {
            fragment.setProgressVisible(false)
            if (fragment.warning == null) {
                return
            }
            val message = strings.warning("Market_MarketHistory_Blank") ?: return
            fragment.warning?.applyWarning(message, emptyMap(), null)
            fragment.warning?.visibility = View.VISIBLE
            return
        }
        fragment.recyclerView?.addOnLayoutChangeListener(HistoryLayoutListener(fragment))
        fragment.adapter?.setItems(list)
        // Only a non-empty list gets here, so this call hides the warning.
        fragment.setWarningVisible(list.isEmpty())
    }

    /**
     * The purchase screen's result: a purchase made shows the gil left and the holdings again; it
     * or a listing gone stale (REFRESH) reloads the listings.
     */
    fun onPurchaseResult(data: Intent?) {
        // Only results from MarketPurchaseConfirmActivity that carry UPDATE_PREV_ACTIVITY are
        // handled; a null intent is ignored.
        if (data?.getStringExtra(BA.EXTRA_SOURCE) != "MarketPurchaseConfirmActivity" || !data.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)) {
            return
        }
        val bought = data.getBooleanExtra("SUCCESS", false)
        if (bought) {
            purchased = true
            // Gil falls back to the amount already shown when the result carries none; the item
            // count stays as it was.
            setPosition(data.getIntExtra("GIL_AMOUNT", gilAmount), itemsCount)
            characterPresenter?.buildStorageList()
        }
        if (bought || data.getBooleanExtra("REFRESH", false)) {
            loadListings()
        }
    }

    /**
     * Passes the selected listing, its matching icon, the item name, and the current gil and item
     * count; the answer arrives in onPurchaseResult through the launcher registered in onCreate.
     */
    fun openPurchaseConfirm() {
        val intent = Intent(this, MarketPurchaseConfirmActivity::class.java)
        intent.putExtra("LISTING", selectedListing)
        val icon = if (selectedListing?.hq == 1) hqIconUrl else iconUrl
        intent.putExtra("ICON", icon)
        intent.putExtra(BA.EXTRA_ITEM_NAME, itemName)
        intent.putExtra("GIL_AMOUNT", gilAmount)
        intent.putExtra("ITEMS_COUNT", itemsCount)
        intent.putExtra(BA.EXTRA_EXTERNAL_LAUNCH, externalLaunch)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Stores gil and count even when no listing fragment exists. Logged in, itemCount 12 with
     * storageMax 140 shows 12, then BA.SEPARATOR, then 140; logged out, the gil placeholder shows
     * and the count is BA.EMPTY_COUNT_PREFIX followed by the max.
     */
    override fun setPosition(gil: Int, itemCount: Int) {
        gilAmount = gil
        itemsCount = itemCount
        val fragment = fragments[0] as ListingFragment? ?: return
        if (!loggedOut) {
            val gilText = GilFormatter.format(gil)
            val countText = itemCount.toString() + BA.SEPARATOR + storageMax
            fragment.gilText?.text = gilText
            fragment.countText?.text = countText
            return
        }
        val countText = BA.EMPTY_COUNT_PREFIX + storageMax
        fragment.gilText?.text = BA.GIL_NONE
        fragment.countText?.text = countText
    }

    /**
     * Shows the Market_ExhibitList_Ng_Invalid warning on one tab. Page 0 empties the list and
     * hides the listing tab's list, favorite frame and header; page 1 stops the history progress.
     * Any other page changes nothing.
     */
    override fun setVersion(page: Int) {
        val strings = GameStrings.shared
        if (page == 0) {
            val fragment = fragments[0] as ListingFragment? ?: return
            fragment.setLoadingVisible(false)
            fragment.listingAdapter?.setItems(ArrayList<MarketListing>())
            fragment.refreshLayout?.visibility = View.GONE
            fragment.favoriteFrame?.visibility = View.GONE
            fragment.headerLayout?.visibility = View.GONE
            if (fragment.warningView == null) {
                return
            }
            val message = strings.warning("Market_ExhibitList_Ng_Invalid") ?: return
            fragment.warningView?.applyWarning(message, emptyMap(), null)
            fragment.warningView?.visibility = View.VISIBLE
            return
        }
        if (page == 1) {
            val fragment = fragments[1] as HistoryFragment? ?: return
            fragment.setProgressVisible(false)
            if (fragment.warning == null) {
                return
            }
            val message = strings.warning("Market_ExhibitList_Ng_Invalid") ?: return
            fragment.warning?.applyWarning(message, emptyMap(), null)
            fragment.warning?.visibility = View.VISIBLE
        }
    }
}
