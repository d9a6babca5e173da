/*
 * Turns one click into one of many actions chosen by an integer code, so a single listener class
 * can serve dialogs, activities, adapters and widgets. Each constructor call fixes the code and
 * two payload values. onClick casts those payloads to the types that branch expects, then forwards
 * them to activities, presenters, adapter listeners or static helpers. No state is kept between
 * clicks, apart from the static alarm playback fields that one branch clears. Whoever creates a
 * listener must pair the code with payloads of the matching types, in the matching order.
 */
package app.ui2

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout

import app.activity.SightDataCache
import app.adapter.AddressBookAdapter
import app.adapter.AddressBookAdapter3
import app.adapter.AlarmCategoryAdapter
import app.adapter.ChatRoomIconAdapter
import app.adapter.ChatRoomListAdapter
import app.adapter.FellowshipBbsAdapter
import app.adapter.RetainerItemAdapter as GroupPanel
import app.adapter.ItemFilterAdapter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketListingAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.ReactionAdapter
import app.adapter.RepeatScheduleAdapter
import app.adapter.ScheduleAttendanceAdapter
import app.alarm.AlarmPlayback
import app.billing2.ProductHandlerLambda
import app.data.FileEntry
import app.data.FilterState
import app.data.ListRowProfile
import app.dto.AddressBookCharacter2
import app.error.AlarmCategory
import app.listeners.WebDialogHelper
import app.listeners.SplashActivity2
import app.model.BbsEntry
import model.ChatRoomIcon as ChatRoomIconItem
import app.model.ItemData.ItemEntry2
import app.model.ItemMarketListingDto.MarketListing
import app.model.ListingModel.ScheduleEntry
import app.model3.SettingsEntry as FilterEntry
import app.model3.ProfileInfo
import app.model3.SettingsEntry
import app.model3.LabelKey
import app.schedule.ItemMergePresenter
import app.settings.HomeMenuButtonLayoutParam
import app.db.tasks.PurchaseRecordDao
import sound.ChatRoomItem
import kotlin.jvm.functions.Function0 as ZeroArgFunction
import unnamed.ClickDispatcher
import unnamed.ClickHandler
import unnamed.ClickHandler2

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.PendingTask
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.SettingsActivity
import com.google.android.material.timepicker.MaterialTimePicker
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import java.text.DecimalFormat

// Shared click listener: [type] selects the handler, [first] and [second] are the values it works on.
class SwitchClickListener(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    /**
     * The casts are not checked against the code. If a caller pairs a code with payloads of other
     * types, the cast throws ClassCastException when the view is clicked, not when the listener is
     * built. Branches that find a needed presenter or listener null return quietly, with no
     * feedback to the user.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> { // venture task name - show dialog
                val task = first as PendingTask
                val retainer = second as SimpleRetainerDetails

                val entry = SightDataCache.findEntryByName("Venture_Status_Pending")
                val displayName =
                    if (listOf(0, null).contains(task.taskLevel)) {
                        task.taskName
                    } else {
                        val templateParams = listOf(task.taskLevel.toString(), task.taskName)
                        ResourceUtil.expandTemplate(retainer.context, "venture_task_list_name", templateParams, null)
                    }
                val map = HashMap<String, List<String>>()
                map["MessageMain"] = listOf(displayName)
                // The dialog attaches to whichever activity the tracker reports as current, not to
                // the retainer's context that was used to expand the template.
                DialogView(SightApplication.instance.activityTracker.currentActivity, entry, map).show()
            }

            1 -> { // home widget item click
                val widget = first as BaseCustomHomeWidget
                val layoutParam = second as HomeMenuButtonLayoutParam
                // The widget receives the layout parameter captured when this listener was
                // created; the listener only forwards it.
                widget.onClick(layoutParam)
            }

            2 -> { // item merge
                val presenter = first as ItemMergePresenter
                val callback = second as ZeroArgFunction<*>
                // Loading is shown before the login check, and the stored callback runs only when
                // ensureLoggedIn calls back.
                presenter.itemMergeView.showLoading(true)
                presenter.ensureLoggedIn { callback.invoke() }
            }

            3 -> { // chat room list item go to
                val activity = (first as ChatRoomListActivity)
                val item = second as ChatRoomItem
                // Opening a room needs the activity's presenter; if it is null, the click is
                // ignored.
                activity.presenter ?: return
                activity.openRoom(item)
            }

            4 -> { // open url in browser
                val url = first as String
                val webDialogHelper = second as WebDialogHelper
                // The URL string is parsed as it is into a VIEW intent, and the helper receives
                // the web view together with it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                WebDialogHelper.openInBrowser(webDialogHelper.webView, intent)
            }

            5 -> { // currency shop purchase
                val activity = first as CurrencyShopActivity
                val formData = second as FilterState
                val presenter = activity.presenter ?: return
                val paymentFlow = presenter.paymentFlow ?: return
                // The loading indicator is shown before any lookup, so it covers the record check
                // and the purchase launch below.
                paymentFlow.activityListener?.notifyStatus(R.drawable.loading_letter_moogle, true)

                // A stored record for this product decides the path. When its flag is set, the
                // record is deleted and the purchase continues. Otherwise the progress dialog is
                // dismissed, the record is shown through showMarketPrices and the click ends.
                val priceResp = PurchaseRecordDao.findByProductId(formData.settings.id)
                if (priceResp != null) {
                    if (priceResp.flag) {
                        PurchaseRecordDao.deleteRecord(priceResp.body)
                    } else {
                        paymentFlow.activityListener?.dismissProgressDialog()
                        paymentFlow.activityListener?.showMarketPrices(priceResp)
                        return
                    }
                }
                val products = paymentFlow.productDetailsList

                // If no loaded product matches the id, nothing after this point runs.
                val product = products.find { it.productId == formData.settings.id }
                product?.let {
                    // The price is converted from micros to currency units as a float: 1_990_000
                    // micros give 1.99. A missing one-time offer counts as 0.
                    val price = (it.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L) / 1_000_000f
                    // The purchase is launched only from inside the callback passed to
                    // buyWithinLimit, which also receives the activity's birth date and the price.
                    presenter.buyWithinLimit(activity.birthDate, price) {
                        paymentFlow.launchWithPrice(it, ProductHandlerLambda(paymentFlow))
                    }
                }
            }

            6 -> { // reset update progress
                val loginState = first as SplashActivity2
                val data = second as FileEntry
                val tvA = loginState.totalText

                // data.index is treated as a byte count and divided twice by 1024. For example,
                // 1_572_864 gives 1.5, which formats to "1.5". 5_242_880 gives "5", because "#.##"
                // drops trailing zeros and keeps at most two decimals.
                val mb = (data.index / 1024.0) / 1024.0
                val formatted = DecimalFormat("#.##").format(mb)
                tvA?.text = ResourceUtil.formatString(loginState, "process_text_update_progress", listOf(formatted))

                val tvB = loginState.progressText
                // The second label restarts at "0" using the same template.
                tvB?.text = ResourceUtil.formatString(loginState, "process_text_update_progress", listOf("0"))

                loginState.setActionCount(0)
                // The labels and the action count are reset even when loginState is null; only the
                // update start is skipped then.
                val billingManager = loginState.loginState ?: return
                billingManager.startUpdate(data)
            }

            7 -> { // app_data_delete
                val activity = first as DeleteAppDataConfirmationActivity
                val title = second as String
                val checkBox = activity.findViewById<CheckBox>(R.id.checkbox)
                // The checkbox is read at click time, so the branch follows its current state.
                val isChecked = checkBox.isChecked

                if (!isChecked) {
                    val entry = SightDataCache.findEntryByName("AppData_Delete_Ng_Agree")
                    val dialog = DialogView(activity, entry, null)
                    // Without agreement, only a notice dialog is shown; its main handler receives
                    // the dialog and the code 12.
                    dialog.mainClickListener = ClickHandler(dialog, 12)
                    dialog.setKeepOpenOnClick(true)
                    dialog.show()
                } else {
                    val entry = SightDataCache.findEntryByName("AppData_Delete_Confirm")

                    val map = LinkedHashMap<String, List<String>>()
                    // The title is supplied under the Title key of the confirm entry.
                    map["Title"] = listOf(title)

                    val dialog = DialogView(activity, entry, map)
                    // The confirm button routes to ClickHandler2 with code 7, the activity and the
                    // dialog. The secondary button gets a ClickDispatcher with the dialog and code
                    // 12.
                    dialog.mainClickListener = ClickHandler2(7, activity, dialog)
                    dialog.subClickListener = ClickDispatcher(dialog, 12)
                    dialog.setKeepOpenOnClick(true)
                    dialog.show()
                }
            }

            8 -> { // alarm notification activity dismiss
                val label = first as String
                val context = second as EorzeaAlarmNotificationActivity

                // 停止播放
                AlarmPlayback.player?.let { player ->
                    if (player.isPlaying) {
                        // stop() is called only while the player is playing. release() and
                        // clearing the shared field run either way, so the field never keeps
                        // pointing at a released player.
                        player.stop()
                    }
                    player.release()
                    AlarmPlayback.player = null
                }

                // release wakelock
                AlarmPlayback.wakeLock?.let { wakeLock ->
                    if (wakeLock.isHeld) {
                        wakeLock.release()
                    }
                }
                // The wake lock reference is cleared even when no lock was held.
                AlarmPlayback.wakeLock = null

                // clear timeout callback
                AlarmPlayback.handler?.let { handler ->
                    handler.removeCallbacks(AlarmPlayback.stopTask)
                }
                // Removing stopTask keeps a pending timeout from running after playback was torn
                // down here; only then is the handler reference cleared.
                AlarmPlayback.handler = null

                // 从intent中获取通知信息来取消通知
                val intent = context.intent
                // A missing extra gives id 0. Only a null intent skips the cancel below.
                val notificationId = intent?.getIntExtra("NOTIFICATION_ID", 0)
                val alarmId = intent?.getStringExtra("ALARM_ID")

                // 取消当前通知
                notificationId?.let {
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The alarm id string is used as the notification tag, so the cancel matches
                    // only a notification posted with that same tag and id.
                    notificationManager.cancel(alarmId, it)
                }

                // 根据当前页面类型执行不同的刷新操作
                val actualActivity = SightApplication.instance.activityTracker.currentActivity

                // The tracker's current activity can be a different screen from this notification
                // activity. Every branch finishes the notification activity; when the current
                // screen is Home or the alarm list, that screen is refreshed first.
                when (actualActivity) {
                    is HomeActivity -> {
                        // 在Home页面：刷新UI并关闭当前通知页面
                        actualActivity.refreshHome()
                        context.finish()
                    }
                    is EorzeaAlarmActivity -> {
                        // 在闹钟页面：刷新闹钟列表并关闭当前通知页面
                        val actualViewModel = actualActivity.viewModel
                        actualViewModel.refresh()
                        context.finish()
                    }
                    else -> {
                        // 其他情况：直接关闭当前通知页面
                        context.finish()
                    }
                }
            }

            9 -> { // alarm time picked
                val timePicker = first as MaterialTimePicker
                val activity = second as EorzeaAlarmSettingActivity

                val hour = timePicker.hour   // 0-23
                val minute = timePicker.minute

                // The display and the view model receive the same hour and minute, with the
                // display updated first.
                activity.updateTimeDisplay(hour, minute)

                activity.viewModel.setTime(hour, minute)

                // 保存用户的输入模式偏好
                SettingUtil.saveInt(timePicker.inputMode, "time_picker_input_mode")
            }

            10 -> { // fellowship list item selected
                val activity = first as FellowshipRecruitingActivity
                val target = second as FellowshipRecruitingActivity.SearchTarget
                activity.selectTarget(target)
            }

            11 -> { // confirm - open currency shop
                val activity = first as HomeActivity
                val dialog = second as DialogView
                // The shop is opened before the dialog is dismissed.
                activity.openActivity(CurrencyShopActivity::class.java)
                dialog.dismiss()
            }
            12 -> { // marketplace cache unequal
                val thrown = second as Throwable
                val activity = first as MarketPurchaseConfirmActivity

                // The result flags are set before finish, so they are already in place when the
                // activity closes.
                activity.updatePrevActivity = true
                activity.success = false
                // refresh is true only when the error code equals the cache-mismatch string. A
                // null error also gives false, and a Throwable that is not an ApiException makes
                // the cast throw.
                activity.refresh = (thrown as ApiException).error?.code == "SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL"

                activity.finish()
                // The transition override follows finish and pairs a held screen with a slide to
                // the right.
                activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
            }
            13 -> { // share schedule
                val activity = first as ScheduleDetailActivity
                val entry = second as String

                // Without a schedule manager, the share is dropped silently.
                val presenter = activity.scheduleManager ?: return
                // The schedule's series (itself when it does not repeat) cancels this one date.
                val series = activity.scheduleViewModel().addressBook?.seriesId ?: entry
                // The date string is passed both as the single target and as the one-item list.
                presenter.shareSchedule(series, entry, listOf(entry))
            }

            14 -> { // set visible(loading = false)
                val gone = first as FrameLayout
                val visible = second as LinearLayout
                // Afterwards exactly one of the two containers is visible: the frame is hidden and
                // the layout is shown.
                gone.visibility = View.GONE
                visible.visibility = View.VISIBLE

            }

            15 -> { // link setting confirm
                // This local type shadows the listener's type property; here it holds a dialog
                // entry name.
                val type = first as String
                val activity = second as SettingsActivity
                // Only the exact internal confirm name turns the internal setting off. Every other
                // string, including unknown names, turns off the external one.
                val isInternal = type == "Config_UrlPreview_Confirm_Internal"

                if (!isInternal) {
                    activity.setLinkSetting("external_link_setting", false)
                } else {
                    activity.setLinkSetting("internal_link_setting", false)
                }
            }

            16 -> { // alarm category click
                val adapter = first as AlarmCategoryAdapter
                val category = second as AlarmCategory

                // An unset nullable listener causes a silent return; the same pattern repeats in
                // several adapter branches below.
                val listener = adapter.listener ?: return
                listener.onCategoryChanged(category)
            }

            17 -> { // chat room icon click
                val adapter = first as ChatRoomIconAdapter
                val row = second as ListRowProfile

                val itemId = row.id

                // A row without an id yields an item with an empty id, and the second value is
                // always 0 here.
                val item = ChatRoomIconItem(itemId ?: "", 0)
                adapter.listener.onIconSelected(item, row)
            }

            18 -> { // delete room request
                val adapter = first as ChatRoomListAdapter
                val chatRoomItem = second as ChatRoomItem
                val listener = adapter.listener ?: return
                listener.deleteRoom(chatRoomItem)
            }

            19 -> { // address book item click
                val adapter = first as AddressBookAdapter3
                val character = second as AddressBookCharacter2
                val listener = adapter.listener ?: return
                listener.onItemClick(character)
            }

            20 -> { // bbs bubble action
                val adapter = first as FellowshipBbsAdapter
                val entry = second as BbsEntry
                val listener = adapter.listener ?: return
                // Only the entry's cid is passed on, not the whole entry.
                listener.onMessage(entry.cid)
            }

            21 -> { // attendee list item click
                val adapter = first as AddressBookAdapter
                val character = second as AddressBookCharacter2
                // Unlike most adapter branches, this listener is used without a null check.
                adapter.onClickListener.onItemClick(character)
            }

            22 -> { // item filter selected
                val filter = first as ItemFilterAdapter
                val label = second as LabelKey

                // The selection is stored and the list redrawn before the listener is told, so the
                // rows already show the new choice when onItemClick runs.
                filter.selectedItem = label
                filter.notifyDataSetChanged()
                filter.listener.onItemClick(label)
            }

            23 -> { // market list listing click
                val adapter = first as MarketListingAdapter
                val listing = second as MarketListing

                // With a null listener, the safe call makes this click a no-op.
                adapter.listener?.onListingSelected(listing)
            }

            24 -> { // item panel item click
                val panel = first as GroupPanel
                val item = second as ItemEntry2?
                val handler = panel.listener
                // The payload is cast as nullable, but it must be non-null here: a null item
                // throws NullPointerException at the !!.
                handler.onItemClick(item!!)
            }

            25 -> { // category selected
                val adapter = first as MarketCategoryAdapter
                val profile = second as ProfileInfo
                val listener = adapter.listener ?: return
                listener.onCategorySelected(profile)
            }

            26 -> { // filter selected
                val adapter = first as MarketSearchAdapter
                val settings = second as SettingsEntry
                adapter.listener.onItemSelected(settings)
            }

            27 -> { // emoji button action
                val adapter = first as ReactionAdapter
                val emojiObject = second as ReactionEmojiRealmObject
                adapter.listener.onReactionClicked(emojiObject)
            }

            28 -> { // setSelected
                val adapter = first as RepeatScheduleAdapter
                val entry = second as ScheduleEntry
                val listener = adapter.listener ?: return
                listener.onRepetitionClick(entry)
            }

            else -> { // notify schedule item selected
                // Every code outside 0 to 28, including negative ones, lands here, so such codes
                // must carry a ScheduleAttendanceAdapter and a ScheduleEntry.
                val adapter = first as ScheduleAttendanceAdapter
                val entry = second as ScheduleEntry
                val listener = adapter.listener
                // A missing listener means the selection is simply ignored.
                if (listener != null) {
                        listener.onScheduleSelected(entry)
                    }
                    }
                }
            }
        }
