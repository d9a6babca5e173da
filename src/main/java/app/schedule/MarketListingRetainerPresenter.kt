/*
 * Drives the retainer selection screen for market listings. It fetches retainer ventures and then
 * market list summaries, stores those summaries in the local database, and redraws the view from
 * the stored retainers plus any saved sales notification. fetchRetainerList starts the chain: its
 * success shows the stored retainers and calls loadListings without a dialog, and the success of
 * loadListings calls refreshMarketList. setSalesNotification and loadRetainerDetail each send one
 * request and return through fetchRetainerList or refreshMarketList. Every view change goes
 * through the NotificationView passed to the constructor.
 */
package app.schedule

import android.support.v4.media.session.a_2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerMarketListResponse
import app.model2.MarketListingRetainerSelectionDto as MarketListingRetainerSelection
import address.book.ErrorDialogHelper
import app.api.requests.BaseApiProvider
import app.api.requests.MarketApi
import app.api.requests.CharacterSaver as RetainerDetailHandler
import app.api.requests.RetainerDetailRequest
import app.api.requests.RetainerMarketListHandler
import app.api.requests.RetainerMarketListRequestData
import widget.RetainerRepository
import app.api.requests.RetainerVentureHandler
import app.api.requests.RetainerVentureRequest
import app.data.MarketEntry
import app.sight.repository.NotificationView
import app.message.DatabaseHelper
import unnamed.ActionClickListener
import util001.framework.init.BA
import app.db.tasks.RetainerDao
import app.db.tasks.SelectionWriter
import app.data.AppContainer

class MarketListingRetainerPresenter(val marketListingRetainerSelectView: NotificationView) {

    /** The retainer selection view, as callers name it. */
    val view: NotificationView get() = marketListingRetainerSelectView

    /**
     * Requests the market list summary, with MarketListMapper handling the response, and redraws
     * from the database on success. showLoadingDialog decides both whether a dialog is shown and
     * whether it is dismissed afterwards.
     */
    fun loadListings(showLoadingDialog: Boolean) {
        val view = marketListingRetainerSelectView
        view.showNoNotices()
        if (showLoadingDialog) {
            view.showLoadingStatus(true)
        }
        val api = MarketApi.getInstance()
        // An error only dismisses the dialog when this call opened it; no message is shown.
        val onError: (Exception) -> Unit = {
            if (showLoadingDialog) marketListingRetainerSelectView.dismissProgressDialog()
        }
        val onSuccess: () -> Unit = {
            refreshMarketList()
            if (showLoadingDialog) view.dismissProgressDialog()
            view.hideNotice()
        }
        api.requestAsync(BaseApiProvider.ApiRequestData(
                RetainerMarketListRequestData(),
                null,
                RetainerMarketListHandler(MarketListMapper),
                onError,
                onSuccess,
                true, true, null))
    }

    /**
     * Refreshes retainer ventures with a progress indicator. An error whose key equals
     * BA.SESSION_INVALID_ERROR_KEY shows the content plus a network warning whose action is an
     * ActionClickListener with code 4. Any other error goes to showThrowable with a RetryAction
     * for this presenter.
     */
    fun fetchRetainerList() {
        val onError: (Exception) -> Unit = { e ->
            val errorKey = ErrorDialogHelper.getThrowableErrorKey(e)
            val networkInvalid = BA.SESSION_INVALID_ERROR_KEY == errorKey
            if (!networkInvalid) {
                marketListingRetainerSelectView.showThrowable(e, RetryAction(this))
            } else {
                marketListingRetainerSelectView.showContent()
                val action = ActionClickListener(this, 4)
                marketListingRetainerSelectView.showWarningWithAction("App_Common_Network_Invaild", action)
            }
        }
        // Success shows the stored retainers first, then reloads the listings without a dialog,
        // which redraws them once more.
        val onSuccess: () -> Unit = {
            val retainers = RetainerDao.getRetainersWithSelection()!!
            marketListingRetainerSelectView.showNotices(retainers)
            loadListings(false)
        }
        RetainerRepository.getInstance().fetchRetainerVentures(onError = onError, onSuccess = onSuccess, showProgress = true)
    }

    /**
     * Turns the sales notification of one retainer on or off on the server (action "enable" or
     * "disable" with the retainer's id as value), then fetches the retainers again. A failure
     * redraws the stored list and hides the loading.
     */
    fun setSalesNotification(retainer: MarketEntry, enabled: Boolean) {
        marketListingRetainerSelectView.showLoadingStatus(true)
        MarketApi.getInstance().updateRetainerSetting(
            SightApplication.instance.getMyCharacterId(), if (enabled) "enable" else "disable",
            retainer.entry.retainerId, emptyList(),
            {
                // Loading is hidden before fetchRetainerList starts its own progress display.
                marketListingRetainerSelectView.hideLoading()
                fetchRetainerList()
            },
            ExceptionHandlerLambda(this)
        )
    }

    /**
     * Fetches one retainer's detail, or its ventures when isCrafting is true. On success it
     * redraws from the database and dismisses the dialog. No error callback is passed in either
     * branch.
     */
    fun loadRetainerDetail(item: MarketEntry, isCrafting: Boolean) {
        marketListingRetainerSelectView.showLoadingStatus(true)
        val api = MarketApi.getInstance()
        val characterId = SightApplication.instance.getMyCharacterId()
        val retainerId = item.entry.retainerId
        val onSuccess: () -> Unit = {
            refreshMarketList()
            marketListingRetainerSelectView.dismissProgressDialog()
        }
        if (!isCrafting) {
            api.requestAsync(BaseApiProvider.ApiRequestData(
                    RetainerDetailRequest(characterId, retainerId),
                    null,
                    RetainerDetailHandler(retainerId, null), null, onSuccess, false, false, null))
        } else {
            api.requestAsync(BaseApiProvider.ApiRequestData(
                    RetainerVentureRequest(characterId, retainerId),
                    null,
                    RetainerVentureHandler(retainerId, null), null, onSuccess, false, false, null))
        }
    }

    /**
     * Redraws the retainer list from the database. If a sales notification is stored for the
     * current character, it is shown alongside the retainers; with none stored, the method returns
     * after the list.
     */
    fun refreshMarketList() {
        val retainers = RetainerDao.getRetainersWithSelection()!!
        val view = marketListingRetainerSelectView
        view.showNotices(retainers)
        val notificationDao = AppContainer.getInstance().database().marketSalesNotificationDao()
        val characterId = SightApplication.instance.getMyCharacterId()
        val notification = notificationDao.findByCid(characterId) ?: return
        view.showNotification(notification.toSalesNotification(), retainers)
    }

    // Stores the fetched listing summaries in the local database
    object MarketListMapper : (RetainerMarketListResponse?) -> Unit {
        /**
         * Each market list entry is destructured by position into five components. They become one
         * selection row: the third component goes to listingCount, the fourth to expiryDate and
         * the fifth to pushStatus. A null response writes nothing.
         */
        override fun invoke(response: RetainerMarketListResponse?) {
            if (response == null) {
                return
            }
            val selections = ArrayList<MarketListingRetainerSelection>()
            for ((retainerName, soldSum, soldWaitSum, sellTotal, hasListing) in response.marketList) {
                selections.add(MarketListingRetainerSelection(retainerName, soldSum, listingCount = soldWaitSum, expiryDate = sellTotal, pushStatus = hasListing))
            }
            val context = SightApplication.instance.applicationContext
            val task = SelectionWriter(selections)
            val dbHelper = DatabaseHelper.getInstance(context, "app.db")
            val written = if (dbHelper == null) {
                null
            } else {
                // The handle from a_2.p carries a transaction: setTransactionSuccessful commits
                // the writer's rows, and finally always ends the transaction.
                val database = a_2.p(dbHelper, dbHelper.dbHandle, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val value = task.execute(database)
                    database.setTransactionSuccessful()
                    value
                } finally {
                    database.endTransaction()
                }
            }
            written as Boolean
        }
    }
}
