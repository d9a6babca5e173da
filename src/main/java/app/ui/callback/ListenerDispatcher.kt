/*
 * Routes many unrelated platform and library callbacks through one object: each interface method
 * switches on kind to pick a behaviour, then casts target to the type that behaviour needs, so a
 * kind paired with a target of another type throws ClassCastException at the cast. Several methods
 * (onAction, onCancel, create, onCommitContent, logEvent, onSuccess and then(result)) ignore kind
 * and cast target to one fixed type. The activity-result branches read the extra under
 * ExtraKeys.SOURCE_ACTIVITY to tell which screen returned. They then update fields, presenters or
 * fragments of the target activity.
 */
package app.ui.callback

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.OperationCancelBridge
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.requests.BaseApiProvider
import api.ApiClient.Task as ApiTask
import app.api.requests.MarketApi
import app.api.requests.ResumeListingRequestData
import app.data.FavoriteDialogHelper
import app.data.MarketEntry
import app.data.ShareOptionType
import app.db.tasks.SearchHistoryRepository
import app.dispatch2.ContentPayload
import app.dispatch2.FlagUpdateQuery
import app.dispatch2.ViewSupport
import app.dispatch2.WindowInsetsWrapper
import app.message.Observer
import app.model.ChatGroupSelection
import app.model.FavoriteItem
import app.data.AppContainer
import app.schedule.CurrencySortCallback
import app.schedule.ChatRoomViewModel as MemberListLoader
import app.schedule.PostLoadAction
import app.schedule.RetainerSelectionSaver2
import app.schedule2.AlarmScheduleRepository
import app.ui.FellowshipFragment as ListingTabController
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import app.ui2.ScheduleTimeDialog
import app.venture.TaskSortOrder
import app.widget.ContextChecks
import address.book.ReactionMenu as PopupOverlay
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.FellowshipActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.ScheduleShareOptionSelectActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import okhttp3.Call
import okhttp3.EventListener
import androidx.core.os.CancellationSignal as AnimationHost
import androidx.core.app.ActivityCompat as ActivitySupport
import androidx.core.content.ContextCompat as ContextSupport
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import util.framework.init.ExtraKeys
import java.util.concurrent.CountDownLatch

/**
 * Shared listener implementation: [kind] selects which behaviour a callback
 * runs and [target] is the object that behaviour acts on.
 */
class ListenerDispatcher(
    val target: Any?,
    val kind: Int
) : DropDownItem,
    AnimationHost.OnCancelListener,
    OnFailureListener,
    PopupMenu.OnMenuItemClickListener,
    FlagUpdateQuery,
    SightBaseActivity.ResultCallback,
    PopupMenu.OnDismissListener,
    ScheduleTimeDialog.Listener,
    SwipeRefreshLayout.OnRefreshListener,
    AnalyticsEventLogger,
    Continuation<Any?, Any?>,
    OnSuccessListener<Any?>,
    SuccessContinuation<Any?, Any?>,
    EventListener.Factory,
    InputConnectionCompat.OnCommitContentListener {

    /**
     * kind is ignored; target must be a fragment's special-effects operation, which is cancelled.
     */
    override fun onAction() {
        OperationCancelBridge.cancel(target)
    }

    /**
     * Delegates to onAction, so a cancellation signal and a drop-down action both cancel the same
     * target operation.
     */
    override fun onCancel() = onAction()

    override fun onResult(data: Intent?) {
        // k is the extra key naming the activity that produced the result; most branches below
        // compare its value to a screen name string.
        val k = ExtraKeys.SOURCE_ACTIVITY
        when (kind) {
            6 -> {
                // The stale check runs without looking at data, so any result, including a null
                // intent, reaches the presenter; a null presenter makes this a no-op.
                val activity = target as FellowshipActivity
                activity.fellowshipPresenter?.refreshIfStale()
            }

            7 -> {
                val activity = target as ItemPossessionActivity
                // data!! makes a null result intent throw here. The flag is set only when the
                // returning screen is ItemMarketListingActivity and it reported PURCHASE true; a
                // missing PURCHASE extra counts as false.
                if (data!!.getStringExtra(k) == "ItemMarketListingActivity" &&
                    data.getBooleanExtra("PURCHASE", false)
                ) {
                    activity.pendingFlag = true
                }
            }

            10 -> {
                val activity = target as MarketListingRetainerSelectActivity
                // Any source other than the notification settings screen is treated as the
                // retainer picker returning a SELECTION extra.
                when (data!!.getStringExtra(k)) {
                    "MarketSalesNotificationSettingActivity" -> {
                        // The market list is refreshed only when REFRESH is true, but the notice
                        // is hidden either way.
                        if (data.getBooleanExtra("REFRESH", false)) {
                            activity.presenter?.refreshMarketList()
                        }
                        activity.hideNotice()
                    }

                    else -> {
                        val entry = data.getSerializableExtra("SELECTION") as MarketEntry?
                        if (entry != null) {
                            val presenter = activity.presenter
                            // With no presenter the selection is dropped and the notice stays
                            // visible, since hideNotice is only reached in the null-selection
                            // branch.
                            if (presenter != null) {
                                // The loading indicator is turned on before the request; the task
                                // passes RetainerSelectionSaver2 as onSuccess and PostLoadAction
                                // as onCompleted, with onFailure left null.
                                presenter.view.showLoading(true)
                                val api = MarketApi.getApi()
                                val retainerId = entry.entry.retainerId
                                val onSaved = RetainerSelectionSaver2(entry, presenter)
                                val onFailed = PostLoadAction(presenter)
                                api.enqueue(
                                    ApiTask(
                                        requestApi = ResumeListingRequestData(retainerId),
                                        requestId = null,
                                        onSuccess = onSaved,
                                        onFailure = null,
                                        onCompleted = onFailed,
                                        disablePresetErrorDialog = false,
                                        keepOverlay = false,
                                        onWidgetApiFailure = null
                                    )
                                )
                            }
                        } else {
                            // Reached when SELECTION is absent or null.
                            activity.hideNotice()
                        }
                    }
                }
            }

            11 -> {
                val activity = target as MarketPurchaseCategorySelectActivity
                when (data!!.getStringExtra(k)) {
                    "ItemMarketListingActivity" -> {
                        // Check times are reloaded on every return from the listing screen, before
                        // the FAVORITES_CHANGED early return, so they refresh even when favorites
                        // did not change.
                        activity.selectedIds = SearchHistoryRepository.readMarketItemCheckTimes()
                        activity.listingUpdated = data.getBooleanExtra(ExtraKeys.LISTING_RESULT, false)
                        if (!data.getBooleanExtra(ExtraKeys.FAVORITES_CHANGED, false)) return
                        val lastUpdate = AlarmScheduleRepository.getLastUpdateTime("favorite_market")
                        val list = SearchHistoryRepository.readFavoriteMarketItems()
                        FavoriteDialogHelper.refreshItemInfo(list)
                        activity.showCharacterTimeline(lastUpdate, list, true)
                        // Index 0 is cast to the category fragment; a null entry ends the handling
                        // here.
                        val fragment = activity.fragments[0] as MarketCategoryFragment? ?: return
                        // The adapter is redrawn only when animationState is 1; any other state
                        // returns without touching the loading indicator.
                        if (fragment.animationState != 1) return
                        val binding = fragment.views
                        // Without a view binding the loading indicator is still hidden before
                        // returning.
                        if (binding == null) {
                            fragment.setLoadingVisible(false)
                            return
                        }
                        binding.categoryAdapter?.notifyDataSetChanged()
                        fragment.setLoadingVisible(false)
                    }

                    "MarketFavoriteNotificationSettingActivity" -> {
                        if (!data.getBooleanExtra("REFRESH", false)) return
                        activity.selectedIds = SearchHistoryRepository.readMarketItemCheckTimes()
                        activity.presenter?.refreshWorld(activity.categoryKey, false, false)
                        // Index 1 is cast to the favorites fragment; a null entry stops before the
                        // redraw and status update.
                        val fragment = activity.fragments[1] as MarketFavoriteFragment? ?: return
                        val adapter = fragment.adapter
                        if (adapter != null) {
                            // index tracks the position in currentList so each item with
                            // hasNotification is redrawn in place; for items [A off, B on, C on]
                            // positions 1 and 2 are notified.
                            var index = 0
                            for (item in adapter.currentList) {
                                if ((item as FavoriteItem).hasNotification) {
                                    fragment.adapter!!.notifyItemChanged(index)
                                }
                                index++
                            }
                        }
                        // Passes true when no check times were read back, false otherwise.
                        fragment.notifyMarketStatus(activity.selectedIds.isEmpty())
                    }
                }
            }

            12 -> {
                val activity = target as RecycleBoxActivity
                if (data!!.getStringExtra(k) == "ItemMarketListingActivity") {
                    if (data.getBooleanExtra("PURCHASE", false)) {
                        val presenter = activity.presenter
                        if (presenter != null) {
                            // The CurrencySortCallback observer is posted on resultBus only when a
                            // purchase was reported and a presenter exists.
                            val observer = Observer(CurrencySortCallback(null, presenter, presenter.characterId))
                            presenter.resultBus.execute(observer)
                        }
                    }
                    if (data.getBooleanExtra("PURCHASE", false)) {
                        // The purchase flag is set even when the presenter is null.
                        activity.purchase = true
                    }
                }
            }

            14 -> {
                val activity = target as ScheduleShareOptionSelectActivity
                // Nothing happens unless FINISH_PREV_ACTIVITY is true.
                if (data!!.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
                    val groupSelection = data.getSerializableExtra(ExtraKeys.SHARE_TARGET) as ChatGroupSelection?
                    val params = activity.shareOptionParams!!
                    val type = ShareOptionType.Companion
                    // shareOptionParams is asserted non-null on the line above; detail receives
                    // the group selection, which is null when SHARE_TARGET is absent.
                    params.kind = 5
                    params.detail = groupSelection
                    activity.finish()
                    // The transition override follows finish so it applies to this activity's
                    // exit.
                    activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
                }
            }

            15 -> {
                (target as SettingsActivity).updateNotificationStatus()
            }

            16 -> {
                val activity = target as SoundEffectSettingActivity
                // Unlike the other branches, kind 16 accepts a null intent and just skips the
                // update.
                if (data != null && data.getStringExtra(k) == "SoundEffectSelectActivity") {
                    activity.updateSoundText()
                }
            }

            else -> {
                // Any kind not matched above lands here and is cast to VentureSummaryActivity.
                val activity = target as VentureSummaryActivity
                val requestClass = data!!.getStringExtra(k)
                // Either source screen counts, but only with VENTURE_REQUESTED true does the
                // activity record the request and finish.
                if ((requestClass == "VentureRequestConfirmActivity" ||
                        requestClass == "VentureTaskListActivity") &&
                    data.getBooleanExtra("VENTURE_REQUESTED", false)
                ) {
                    activity.ventureRequested = true
                    activity.finish()
                }
            }
        }
    }

    /**
     * Every path returns the incoming insets unchanged; the spacing applied comes from
     * pendingCountC and pendingCountD on SightApplication, not from insets.
     */
    override fun applyWindowInsets(view: View, insets: WindowInsetsWrapper?): WindowInsetsWrapper? {
        when (kind) {
            5 -> {
                val activity = target as CharacterSelectionActivity
                // A missing container returns early without adjusting anything.
                val container = activity.findViewById<FrameLayout>(R.id.view_container) ?: return insets
                val lp = container.layoutParams as ViewGroup.MarginLayoutParams
                val app = SightApplication.instance
                // Kind 5 applies the values as top and bottom margins and reassigns layoutParams
                // so the change is laid out.
                lp.topMargin = app.pendingCountC
                lp.bottomMargin = app.pendingCountD
                container.layoutParams = lp
                return insets
            }

            else -> {
                val activity = target as LoginActivity
                val container = activity.findViewById<FrameLayout>(R.id.view_container) ?: return insets
                // The fallback applies the same values as top and bottom padding, keeping the
                // existing left and right padding.
                container.setPadding(
                    container.paddingLeft,
                    SightApplication.instance.pendingCountC,
                    container.paddingRight,
                    SightApplication.instance.pendingCountD
                )
                return insets
            }
        }
    }

    override fun create(call: Call): EventListener {
        // Returns the same target for every call, so all calls share one EventListener instance.
        return target as EventListener
    }

    override fun onCommitContent(content: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        val sdk = Build.VERSION.SDK_INT
        var extras = opts
        // Read permission is only granted on request when the flag asks for it (API 25+).
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                content.requestPermission()
            } catch (e: Exception) {
                // A failed permission request makes the commit report false, and no content is
                // delivered.
                return false
            }
            val parcelable = content.unwrap() as Parcelable
            // opts is copied into a new Bundle so the caller's bundle is not changed when the
            // content info is added.
            extras = if (extras != null) Bundle(extras) else Bundle()
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        // The clip carries the content description and a single item holding the content URI.
        val clip = ClipData(content.description, ClipData.Item(content.contentUri))
        // API 31 and above use PlatformBuilder, earlier versions CompatBuilder; both get the same
        // clip and source value.
        val builder: ContentPayload.Builder = if (sdk >= 31) {
            ContentPayload.PlatformBuilder(clip, 2)
        } else {
            ContentPayload.CompatBuilder(clip, 2)
        }
        builder.setLinkUri(content.linkUri)
        builder.setExtras(extras)
        // Reports success only when receiveContent returns null; any non-null return makes this
        // false.
        return ViewSupport.receiveContent(view, builder.build()) == null
    }

    override fun onRefresh() {
        when (kind) {
            19 -> {
                val controller = target as ListingTabController
                // Kind 19 forwards to the controller's listener; a null listener ignores the
                // refresh.
                controller.listener?.onRefreshRequested()
            }

            else -> {
                val fragment = target as MarketFavoriteFragment
                // Every other kind signals sync completion to the favorites fragment's listener,
                // if one is set.
                fragment.listener?.onSyncComplete()
            }
        }
    }

    /**
     * Forwards name and params unchanged to the logger held by the AnalyticsDeferredProxy target.
     */
    override fun logEvent(name: String, params: Bundle?) {
        (target as AnalyticsDeferredProxy).analyticsEventLogger.logEvent(name, params)
    }

    override fun onDismiss(menu: PopupMenu?) {
        when (kind) {
            9 -> {
                val activity = target as MarketListingRetainerItemsActivity
                val fragment = activity.itemsFragment ?: return
                val adapter = fragment.adapter ?: return
                // Calls updateSelection with -1 and false when the menu closes; a missing fragment
                // or adapter ends the handling silently.
                adapter.updateSelection(-1, false)
            }

            else -> {
                val overlay = target as PopupOverlay
                // Hides the overlay container whenever the popup is dismissed, whatever the menu
                // argument.
                overlay.container.visibility = View.GONE
            }
        }
    }

    override fun onFailure(data: Exception) {
        when (kind) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (() -> Unit)?
                data.toString()
                // Kind 2 runs the target callback, when present, for every failure regardless of
                // exception type.
                callback?.invoke()
            }

            else -> {
                val loader = target as MemberListLoader
                // Errors are shown only while the loader's context is active, and only for a
                // not-member ApiException or a FirebaseFirestoreException; other exceptions show
                // nothing.
                if (ContextChecks.isActive(loader.context)) {
                    val errorView = loader.view
                    if (data is ApiException && data.error?.code == "SERVER_ERROR_NOT_MEMBER") {
                        errorView.showAccountError(data, false)
                    }
                    if (data is FirebaseFirestoreException) {
                        errorView.showAccountError(data, false)
                    }
                }
                // finishLoading runs on every failure, whether or not the context is active or an
                // error was shown.
                loader.finishLoading()
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            4 -> {
                val activity = target as CharacterActivity
                // Items other than image_save are consumed with true and do nothing.
                if (item.itemId != R.id.image_save) return true
                // Below API 30 saving needs WRITE_EXTERNAL_STORAGE; 0 is
                // PackageManager.PERMISSION_GRANTED.
                if (Build.VERSION.SDK_INT < 30) {
                    val perm = ContextSupport.checkSelfPermission(
                        activity,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                    if (perm == 0) {
                        activity.saveImageToStorage()
                        return true
                    }
                    // Without the permission a request is issued with request code 1 and nothing
                    // is saved here; the click is still consumed.
                    ActivitySupport.requestPermissions(
                        activity,
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                        1
                    )
                    return true
                }
                // On API 30 and above the image is saved without a permission check.
                activity.saveImageToStorage()
                return true
            }

            else -> {
                val activity = target as VentureTaskListActivity
                // Only the two level sort items are handled; any other id returns false so the
                // click is not consumed.
                val order = when (item.itemId) {
                    R.id.item_lv_asc -> TaskSortOrder.LV_ASC
                    R.id.item_lv_desc -> TaskSortOrder.LV_DESC
                    else -> return false
                }
                val current = TaskSortOrder.fromValue(activity.viewModel.getTaskList().sortOrder)
                // Choosing the current order is consumed with no label update, save or redraw.
                if (current == order) return true
                activity.updateSortOrderLabel(order)
                val settings = activity.viewModel.taskList
                val value = order.value
                // The in-memory settings are updated only when taskList is non-null, but the
                // database write below happens regardless.
                if (settings != null) {
                    settings.sortOrder = value
                }
                val dao = AppContainer.getInstance().database().retainerDao()
                val characterId = SightApplication.instance.myCharacterId
                // Stores the sort value for the current character id through the retainer DAO.
                dao.updateName(characterId, value)
                // In history mode the list is not redrawn; the new order is still saved.
                if (activity.historyMode) return true
                // Redraws the list with getSortedTasks, which runs after the new order was set
                // above.
                activity.showTasks(activity.getSortedTasks())
                return true
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // Casts result to Boolean? and passes it with the RemoteConfigManager target to
        // RemoteConfigManager.a.
        RemoteConfigManager.a(target as RemoteConfigManager, result as Boolean?)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> {
        // Passes the FetchResponse target and the result as a ConfigContainer to
        // ConfigFetchHandler.b and casts its return to a Task.
        return ConfigFetchHandler.b(
            target as ConfigFetchHandler.FetchResponse,
            result as ConfigContainer?
        ) as Task<Any?>
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        // Kind 23 counts down a CountDownLatch target; every other kind passes a successful result
        // on to a SuccessContinuation target and a failed task through unchanged.
        return when (kind) {
            // The latch is counted down and null returned whether or not the task succeeded; the
            // task result is never read.
            23 -> {
                (target as CountDownLatch).countDown()
                null
            }
            else -> if (task.isSuccessful) (target as SuccessContinuation<Any?, Any?>).then(task.result) else task
        }
    }
}
