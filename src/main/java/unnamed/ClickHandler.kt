/*
 * Runs one of many small click actions chosen by the integer kind, after casting the stored target
 * to the type that kind expects. One listener class serves dialogs, views, presenters and
 * activities, so each caller must pair a kind with a target of the matching type or the cast
 * throws ClassCastException; kind 17 is the only branch that checks the type before casting. Most
 * branches act directly on screen state or finish the activity with a transition. Kind 5 saves
 * widget settings and hands a result back to the widget host. The else branch handles every
 * unlisted kind: it finds the first populated report subject on ReportConfirmActivity and submits
 * or enqueues the matching report request.
 */
package unnamed

import app.activity.SightDataCache
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.quanefen.sight.common.ui.app.Announce014
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.BlackListActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.FcChatCreateActivity
import com.quanefen.sight.view.FellowshipEnqueteActivity
import com.quanefen.sight.view.FellowshipEnqueteResultActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.FirestoreGroupRoomActivity
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.quanefen.sight.view.ItemDetailsActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketFavoriteNotificationSettingActivity
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.StorageSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.ui2.DialogView
import app.dto.AddressBookCharacter2
import app.listeners.NewArrivalNewsActivity
import app.listeners.WidgetConfigureActivity
import app.listeners.WidgetUpdateRunnable
import app.sight.repository.RetainerListView
import requests.ApiClient
import requests.CharacterReportApi
import requests.CharacterReportRequest
import requests.ChatMessageReportRequest
import requests.GroupMessageReportRequest
import requests.MessageApi
import requests.RoomApi
import requests.RoomReportRequest
import requests.TalkMessageReportRequest
import schedule.CharacterReportErrorHandler
import schedule.CharacterReportResultHandler
import schedule.ChatMessageReportErrorHandler
import schedule.ChatMessageReportResultHandler
import schedule.GroupMessageReportErrorHandler
import schedule.GroupMessageReportResultHandler
import schedule.RoomReportErrorHandler
import schedule.RoomReportResultHandler
import schedule.TalkMessageReportErrorHandler
import schedule.TalkMessageReportResultHandler
import app.schedule.VentureRetainerPresenter as VenturePresenter
import app.ui.AddressBookFragment
import app.ui.CharacterActions
import app.schedule.ChatRoomViewModel

/**
 * Target and kind are fixed at construction, so one instance can stay attached to a view and
 * re-run on every click, casting target again each time.
 */
class ClickHandler(
    @JvmField val target: Any?,     // Activity, Dialog, View などを受け取る
    @JvmField val kind: Int
) : View.OnClickListener {

    /**
     * The clicked view v is used only by kind 1, which forwards it; every other branch works from
     * target alone.
     */
    override fun onClick(v: View?) {
        // Kinds 0 to 28 have their own branches; any other value, including a negative one, falls
        // to else and must come with a ReportConfirmActivity target.
        when (kind) {
            0 -> {
                val dialog = target as MinutePickerDialog
                dialog.dismiss()
            }

            1 -> {
                val item = target as Announce014
                // Nothing happens when the item has no listener of its own.
                item.onClickListener?.onClick(v)
            }

            2 -> {
                val view = target as CommonEmbeddedWebView
                // The load state is set to LOADING before the reload is requested, so the view is
                // already in that state while the page refetches.
                view.setLoadState(CommonEmbeddedWebView.LoadState.LOADING)
                view.binding.webView.reload()
            }

            3 -> {
                val view = target as SimpleItemDetails
                // The icon text is picked from the state before the flag flips below: an expanded
                // view gets the slide-down icon, a collapsed one the slide-up icon.
                view.expandIcon?.apply {
                    setText(
                        if (view.isSubInfoExpanded) {
                            R.string.ICON_app_action_slidedown
                        } else {
                            R.string.ICON_app_action_slideup
                        }
                    )
                }
                view.isSubInfoExpanded = !view.isSubInfoExpanded
                // The toggle uses the current visibility, so GONE becomes VISIBLE and anything
                // else becomes GONE; a null subInfoView skips the assignment.
                view.subInfoView?.visibility = if (view.subInfoView?.visibility == View.GONE) View.VISIBLE else View.GONE
                // This reads subInfoView after the toggle above, so the materia list ends up
                // visible exactly when sub info is now hidden. With no subInfoView the comparison
                // with GONE is false, so the list is hidden.
                view.materiaSlotsList?.visibility = if (view.subInfoView?.visibility == View.GONE) View.VISIBLE else View.GONE
            }

            4 -> {
                val presenter = target as VenturePresenter
                presenter.showRetainers()
            }

            5 -> {
                val activity = target as WidgetConfigureActivity<*>
                // With no settings the click returns before saving, refreshing or finishing, and
                // the configure screen stays open.
                val settings = activity.getSettings() ?: return
                // The save comes before both the immediate refresh and the delayed update.
                settings.save()
                val widgetId = settings.widgetId
                val appWidgetManager = AppWidgetManager.getInstance(activity)
                activity.refreshWidget(activity, appWidgetManager, widgetId)
                // A second update is posted to the main looper 500 ms after the immediate refresh;
                // the runnable keeps a reference to the activity, which is finished a few lines
                // later.
                Handler(Looper.getMainLooper()).postDelayed(
                    WidgetUpdateRunnable(activity, appWidgetManager, widgetId),
                    500L
                )
                // The result intent carries the widget id under EXTRA_APPWIDGET_ID together with
                // RESULT_OK, the reply AppWidgetManager expects from a configuration activity
                // before it keeps the widget.
                Intent().apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                }.also {
                    activity.setResult(Activity.RESULT_OK, it)
                    activity.finish()
                }
            }

            6 -> {
                val activity = target as BlackListActivity
                // A null list view makes the click a no-op.
                val blackListView = activity.blackListView ?: return
                blackListView.scrollToPosition(0)
            }

            7 -> {
                val activity = target as BlockListActivity
                activity.blockListView.scrollToPosition(0)
            }

            8 -> {
                val activity = target as CharacterActivity
                activity.finish()
                // The transition is applied right after finish, so the screen slides down while
                // the previous one holds in place; kinds 11 and 21 follow the same pattern.
                activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
            }

            9 -> {
                val activity = target as ChatGroupSettingsActivity
                // Only an empty name is rejected; any length above zero passes, whitespace
                // included.
                val inputName = activity.inputName.text.length
                if (inputName == 0) {
                    // An empty name shows the dialog built from the cached entry for that key and
                    // leaves the screen open.
                    val entry = SightDataCache.findEntryByName("Chat_Make_Ng_Empty")
                    DialogView(activity, entry, null).show()
                } else {
                    // The flag is set before finish, so it is already in place while the activity
                    // winds down.
                    activity.finishPrevActivity = true
                    activity.finish()
                    activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
                }
            }

            10 -> {
                val activity = target as ChatRoomMemberSelectActivity
                // This looks up the fragment for the current tab. A missing fragment or list view
                // ends the click, while a fragment of another type throws on the cast.
                val listView = (activity.tabFragments[activity.currentTab] as AddressBookFragment?)?.listView ?: return
                listView.setSelection(0)
            }

            11 -> {
                val activity = target as CurrencyShopActivity
                activity.finish()
                activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
            }

            12 -> {
                val view = target as DialogView
                view.dismiss()
            }

            13 -> {
                val activity = target as EorzeaAlarmActivity
                activity.clearFilters()
            }

            14 -> {
                val activity = target as FavoriteListActivity

                // タイトル復旧
                activity.setTitleText(R.string.a021_title)

                // 選択状態を解除
                activity.adapter?.apply {
                    selectionMode = false
                    notifyDataSetChanged()
                }

                // フッター抑制
                activity.footer?.slideOut()

                // 空状態の再判定
                activity.updateEmptyState()

                // 編集状態を解除
                val viewSwitcher = activity.viewSwitcher ?: return
                // Every step above still runs when viewSwitcher is null; only this switch back is
                // skipped.
                viewSwitcher.showPrevious()

            }

            15 -> {
                val activity = target as FcChatCreateActivity
                // When no create task exists, the click does nothing.
                activity.chatCreateTask?.show()
            }

            16 -> {
                val activity = target as FellowshipEnqueteActivity
                // The fellowship id and start time travel under FID and STARTEDAT. The
                // questionnaire finishes after the result screen starts, so back does not return
                // to it.
                Intent(activity, FellowshipEnqueteResultActivity::class.java).also {
                    it.putExtra("FID", activity.fid)
                    it.putExtra("STARTEDAT", activity.startedAt)
                    activity.startActivity(it)
                    activity.overrideBackTransition(R.anim.slide_from_right)
                    activity.finish()
                }
            }

            17 -> {
                // The favourites' title (FavoriteListActivity) shares this kind: it scrolls the list up.
                if (target is FavoriteListActivity) {
                    // The is check smart-casts target here, and the return keeps it from reaching
                    // the FellowshipRecruitingActivity cast below.
                    target.recyclerView?.scrollToPosition(0)
                    return
                }
                val activity = target as FellowshipRecruitingActivity
                // The cast is to non-null TextInput, so a missing dialog or a view without that id
                // throws instead of clearing the keyword.
                activity.keyword = (activity.refineDialog?.findViewById<View>(R.id.input_keyword) as TextInput).text
                // The pending dialog choices are copied into the active filter fields before
                // search runs, so the search sees the new keyword, target, activity and languages.
                activity.keywordTargetIndex = activity.checkedTargetIndex
                activity.activityFilter = activity.selectedActivityId
                activity.languages = activity.pendingLanguages
                activity.tintFilterButton(true)
                activity.searchMode = true
                activity.refineDialog?.dismiss()
                activity.search()
            }

            18 -> {
                // A null presenter skips leaving the room, and a presenter that is not a
                // ChatRoomViewModel throws on the cast.
                val activity = target as FirestoreGroupRoomActivity
                (activity.presenter as ChatRoomViewModel?)?.leaveRoom()
            }

            19 -> {
                val activity = target as FirestoreMessageDetailActivity
                activity.showReactionPanel(0)
            }

            20 -> {
                // The cast is to the nullable type, so a null target ends the click instead of
                // throwing.
                val character = target as AddressBookCharacter2? ?: return
                CharacterActions.show(character)
            }

            21 -> {
                val activity = target as ItemDetailsActivity
                activity.finish()
                activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
            }

            22 -> {
                val activity = target as ItemMergeActivity
                // The current inventory goes out under SELECTED_INVENTORY and the screen opens
                // through the result launcher, so the chosen storage comes back to the activity's
                // result callback. With no launcher nothing starts, but the transition is still
                // applied.
                Intent(activity, StorageSelectActivity::class.java).also {
                    it.putExtra("SELECTED_INVENTORY", activity.selectedInventory)
                    activity.activityResultLauncher?.launch(it)
                    activity.overrideBackTransition(R.anim.slide_from_bottom)
                }
            }

            23 -> {
                ItemPossessionActivity.closeDialogAndCheckLoading(target as ItemPossessionActivity)
            }

            24 -> {
                val activity = target as MarketFavoriteNotificationSettingActivity
                val selectedTimeframe = activity.selectedTimeframe
                // When a timeframe is already chosen, the picker moves to that timeframe's index
                // before the dialog opens. For example, a selection whose time sits at index 3
                // opens the picker on 3. With no selection the picker keeps its previous value.
                if (selectedTimeframe != null) {
                    activity.timeframePicker?.value = activity.indexOfTimeframe(selectedTimeframe.time)
                }
                activity.timeframeDialog?.show()
            }

            25 -> {
                val activity = target as MarketPurchaseConfirmActivity
                // The shop opens on top without finishing this screen, so back returns to the
                // purchase confirmation.
                activity.startActivity(Intent(activity, CurrencyShopActivity::class.java))
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }

            26 -> {
                val activity = target as NewArrivalNewsActivity
                activity.onLoadFinished()
            }

            27 -> {
                val activity = target as NewArrivalNewsArticleListActivity
                // Advances only while currentIndex is below the last index. For example, index 2 of 5
                // becomes 3 and loads item 3's url. The loading view shows before the load starts.
                if (activity.currentIndex < activity.totalCount - 1) {
                    // When totalCount is 0 or 1 and currentIndex is 0, the check above fails and
                    // the click does nothing.
                    activity.loadingView?.visibility = View.VISIBLE
                    activity.currentIndex++
                    activity.showNews(activity.newsList[activity.currentIndex].url)
                }
            }

            28 -> {
                val activity = target as NewsNotificationSettingActivity
                val presenter = activity.presenter
                val settings = activity.settings
                // The language code is cast to String, so a null code throws. The topic list holds
                // the toggled keys in ascending order: toggles true only for 2 and 4 send [2, 4].
                // Each key from 1 to 5 must be present in toggles, or its !! throws.
                presenter.saveSettings(
                    settings.languageCode as String,
                    ArrayList<Int>().apply {
                        if (settings.toggles[1]!!) {
                            add(1)
                        }
                        if (settings.toggles[2]!!) {
                            add(2)
                        }
                        if (settings.toggles[3]!!) {
                            add(3)
                        }
                        if (settings.toggles[4]!!) {
                            add(4)
                        }
                        if (settings.toggles[5]!!) {
                            add(5)
                        }
                    }
                )
            }

            else -> {
                // The subjects are checked in this order: listSchedule, schedule, scheduleMember,
                // reportMessageTalk, reportRoomGroup, reportMessageGroup, reportMessageTalkTarget.
                // The first non-null one decides the report, and when all are null nothing is
                // sent.
                val confirmActivity = target as ReportConfirmActivity
                val reportSender = confirmActivity.reportSender
                if (confirmActivity.listSchedule != null) {
                    // Both schedule branches hand the same five fields to the sender's
                    // submitReport; a null sender means nothing is sent.
                    reportSender?.submitReport(
                        confirmActivity.reportType,
                        confirmActivity.reportCategory,
                        confirmActivity.targetId,
                        confirmActivity.reason,
                        confirmActivity.originalText
                    )
                } else if (confirmActivity.schedule != null) {
                    reportSender?.submitReport(
                        confirmActivity.reportType,
                        confirmActivity.reportCategory,
                        confirmActivity.targetId,
                        confirmActivity.reason,
                        confirmActivity.originalText
                    )
                } else {
                    val reportedCharacter = confirmActivity.scheduleMember
                    if (reportedCharacter != null) {
                        // Each direct-request branch needs a sender. Its view shows the loading
                        // state, its language goes into the request, and it is handed to both
                        // handlers. Without a sender the click does nothing, even though a subject
                        // exists.
                        if (reportSender != null) {
                            val targetId = confirmActivity.targetId
                            val cid = reportedCharacter.cid
                            val category = confirmActivity.reportCategory
                            val reason = confirmActivity.reason
                            val originalText = confirmActivity.originalText
                            // Loading is shown before the request is enqueued, and both the result
                            // handler and the error handler receive the same sender.
                            reportSender.view.showLoading(true)
                            // 二重チェックでシングルトンを取得
                            val api = CharacterReportApi.instance ?: synchronized(CharacterReportApi) {
                                // The second read inside the lock stops a thread that waited on
                                // the lock from replacing an instance that another thread has just
                                // stored.
                                CharacterReportApi.instance ?: CharacterReportApi().also {
                                    CharacterReportApi.instance = it
                                }
                            }
                            val onResult = CharacterReportResultHandler(reportSender)
                            val onError = CharacterReportErrorHandler(reportSender)
                            val language = reportSender.language
                            // The character report sends targetId and the reported character's cid
                            // together with the original text. The trailing ApiClient.Request
                            // arguments are identical in every report branch.
                            api.enqueue(
                                ApiClient.Request(
                                    CharacterReportRequest(targetId, language, cid, category, reason, originalText),
                                    null, onResult, null, onError, false, false, null, 390
                                )
                            )
                        }
                    } else {
                        val reportedChatMessage = confirmActivity.reportMessageTalk
                        if (reportedChatMessage != null) {
                            if (reportSender != null) {
                                val targetId = confirmActivity.targetId
                                // Message reports identify the message by its uuid and, unlike
                                // character and room reports, send no original text.
                                val messageId = reportedChatMessage.uuid
                                val category = confirmActivity.reportCategory
                                val reason = confirmActivity.reason
                                reportSender.view.showLoading(true)
                                // Chat message reports go through MessageApi, while room, group
                                // message and talk message reports all use RoomApi.
                                val api = MessageApi.getInstance()
                                val onResult = ChatMessageReportResultHandler(reportSender)
                                val onError = ChatMessageReportErrorHandler(reportSender)
                                val language = reportSender.language
                                api.enqueue(
                                    ApiClient.Request(
                                        ChatMessageReportRequest(category, targetId, messageId, language, reason),
                                        null, onResult, null, onError, false, false, null, 390
                                    )
                                )
                            }
                        } else {
                            val reportedRoom = confirmActivity.reportRoomGroup
                            if (reportedRoom != null) {
                                if (reportSender != null) {
                                    val targetId = confirmActivity.targetId
                                    val category = confirmActivity.reportCategory
                                    val reason = confirmActivity.reason
                                    val originalText = confirmActivity.originalText
                                    // A room report needs no id from the room object itself: it
                                    // sends targetId with the original text, and reportRoomGroup
                                    // only selects this branch.
                                    reportSender.view.showLoading(true)
                                    val api = RoomApi.getInstance()
                                    val onResult = RoomReportResultHandler(reportSender)
                                    val onError = RoomReportErrorHandler(reportSender)
                                    val language = reportSender.language
                                    api.enqueue(
                                        ApiClient.Request(
                                            RoomReportRequest(category, targetId, language, reason, originalText),
                                            null, onResult, null, onError, false, false, null, 390
                                        )
                                    )
                                }
                            } else {
                                val reportedGroupMessage = confirmActivity.reportMessageGroup
                                if (reportedGroupMessage != null) {
                                    if (reportSender != null) {
                                        val targetId = confirmActivity.targetId
                                        val messageId = reportedGroupMessage.uuid
                                        val category = confirmActivity.reportCategory
                                        val reason = confirmActivity.reason
                                        reportSender.view.showLoading(true)
                                        val api = RoomApi.getInstance()
                                        // This uses the same RoomApi as room reports, but with the
                                        // group-message request and its own result and error
                                        // handlers.
                                        val onResult = GroupMessageReportResultHandler(reportSender)
                                        val onError = GroupMessageReportErrorHandler(reportSender)
                                        val language = reportSender.language
                                        api.enqueue(
                                            ApiClient.Request(
                                                GroupMessageReportRequest(category, targetId, messageId, language, reason),
                                                null, onResult, null, onError, false, false, null, 390
                                            )
                                        )
                                    }
                                } else {
                                    val reportedTalkMessage =
                                        confirmActivity.reportMessageTalkTarget
                                    // This is the last subject checked; when it is null as well,
                                    // no report of any kind is sent and no loading state is shown.
                                    if (reportedTalkMessage != null) {
                                        if (reportSender != null) {
                                            val targetId = confirmActivity.targetId
                                            val messageId = reportedTalkMessage.uuid
                                            val category = confirmActivity.reportCategory
                                            val reason = confirmActivity.reason
                                            reportSender.view.showLoading(true)
                                            val api = RoomApi.getInstance()
                                            // Talk message reports pair the talk-message request
                                            // with their own handlers, keyed by the target
                                            // message's uuid.
                                            val onResult = TalkMessageReportResultHandler(reportSender)
                                            val onError = TalkMessageReportErrorHandler(reportSender)
                                            val language = reportSender.language
                                            api.enqueue(
                                                ApiClient.Request(
                                                    TalkMessageReportRequest(category, targetId, messageId, language, reason),
                                                    null, onResult, null, onError, false, false, null, 390
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
