/*
 * Routes one View click to one of many behaviours, chosen by the integer action code fixed at
 * construction, and casts the stored target to the type that branch expects. The branches finish
 * screens, open menus, sheets and dialogs, check schedule share selections, flip UI state, copy or
 * import alarm text and refilter market lists. No state is kept between clicks beyond the two
 * constructor values, and most branches read and write fields on their own target. A code with no
 * matching branch falls to the last branch, which treats the target as a MarketCategoryFragment,
 * so each code must be created with a target of the type its branch casts to.
 */
package app.listeners

import app.adapter.ScheduleAttendanceAdapter
import app.adapter.ScheduleMemberListAdapter
import alarm.AlarmLineParser
import app.alarm.AlarmScheduler
import app.alarm.CommandConfigFactory
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import address.book.ViewAnimations
import app.activity.SightDataCache
import app.chat.row.ChatRowView
import app.chat.row.ScheduleScreenState
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.AppContainer
import network.ApiRequestExecutor
import app.ui2.DialogView
import app.character.CharacterRepository
import app.data.ShareOptionType
import terms.TermsAgreementRequest
import app.ui.CharacterActions
import app.ui.CharacterDetailSheet
import app.ui.CharacterWebViewSheet
import app.ui.CurrencyFragment
import app.ui.EorzeaAlarmExportDialog
import app.ui.EorzeaAlarmImportDialog
import app.ui.FellowshipDetailFragment
import app.ui.FellowshipFragment
import app.ui.ItemListFragment
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import app.ui.MarketListingRetainerItemsFragment
import app.ui.ParentLayoutChangeListener
import app.ui.PortraitDialogFragment
import widget.WorldHeaderUi

/**
 * Unified click listener that routes clicks to a parent via an integer action code.
 * Each instance is configured with a target object (typically the parent activity/fragment/view)
 * and an action code that identifies which parent method to invoke.
 */
class ClickDispatcher(
    val target: Any?,
    val action: Int
) : View.OnClickListener {

    /**
     * The clicked view v is never read; the outcome depends only on action and target. The casts
     * are unchecked until the click, so a code paired with the wrong target type throws
     * ClassCastException here rather than at construction.
     */
    override fun onClick(v: View?) {
        // Codes 0 through 25 have their own branches; every other value, negatives included,
        // reaches the else branch.
        when (action) {
            0 -> {
                val activity = target as ReportConfirmActivity
                activity.finish()
                // The override comes after finish so this hold and slide_to_right animation pair
                // applies to this closing screen.
                activity.overrideTransitionCompat(
                    R.anim.hold,
                    R.anim.slide_to_right
                )
            }
            1 -> {
                val field = target as androidx.appcompat.widget.PopupMenu
                field.show()
            }
            2 -> {
                val activity = target as ScheduleGroupResponseActivity
                activity.openScheduleResponse(activity.startTime.time, true)
            }
            3 -> {
                val activity = target as ScheduleMemberSelectActivity
                val shareTarget = activity.shareOptionParams
                // errorCode stays empty when shareOptionParams is null or the share type matches
                // none of the rules below, and an empty code closes the screen as accepted.
                var errorCode = ""
                if (shareTarget != null) {
                    // The rules compare the enum ordinal, so reordering the ShareOptionType
                    // constants changes which rule applies.
                    val typeOrdinal = ShareOptionType.fromValue(shareTarget.kind).ordinal
                    val selectedIds = activity.selectedMemberIds
                    if (typeOrdinal == 4) {
                        // one-to-one talk: exactly one member, who must be the talk partner
                        if (selectedIds.size > 1) {
                            errorCode = "Schedule_Share_Ng_Talk_Over"
                        } else if (selectedIds.size != 1) {
                            errorCode = "Schedule_Share_Ng_Member_Null"
                        } else {
                            // This loop only runs when exactly one id is selected, so it checks
                            // that single member; if detail or its icon is null no mismatch can be
                            // raised. Example: selected {A} with partner cid B gives
                            // Schedule_Share_Ng_Talk_Missmatch.
                            for (memberId in selectedIds) {
                                val partner = shareTarget.detail?.icon
                                if (partner != null && memberId != partner.cid) {
                                    errorCode = "Schedule_Share_Ng_Talk_Missmatch"
                                    break
                                }
                            }
                        }
                    } else if (typeOrdinal == 5) {
                        // group: at least one selected member must belong to the group
                        if (selectedIds.size == 0) {
                            errorCode = "Schedule_Share_Ng_Member_Null"
                        } else if (selectedIds.none { activity.groupMemberIds.contains(it) }) {
                            errorCode = "Schedule_Share_Ng_Group_Missmatch"
                        }
                    } else if (typeOrdinal == 6 && shareTarget.item != null) {
                        // The room rule needs a non-null item; a rid with no stored room adds no
                        // error, so the selection is accepted.
                        val roomDetail = CharacterRepository().findByRid(shareTarget.item!!.rid)
                        if (roomDetail != null) {
                            // Ordinal 0 is checked like the one-to-one rule against talkMemberCID
                            // and ordinal 1 like the group rule; any other room type adds no
                            // error.
                            val roomTypeOrdinal = roomDetail.room.roomType().ordinal
                            if (roomTypeOrdinal == 0) {
                                if (selectedIds.size > 1) {
                                    errorCode = "Schedule_Share_Ng_Talk_Over"
                                } else if (selectedIds.size == 1) {
                                    if (roomDetail.room.talkMemberCID != selectedIds.first()) {
                                        errorCode = "Schedule_Share_Ng_Talk_Missmatch"
                                    }
                                } else {
                                    errorCode = "Schedule_Share_Ng_Member_Null"
                                }
                            } else if (roomTypeOrdinal == 1) {
                                if (selectedIds.size == 0) {
                                    errorCode = "Schedule_Share_Ng_Member_Null"
                                } else if (selectedIds.none { activity.groupMemberIds.contains(it) }) {
                                    errorCode = "Schedule_Share_Ng_Group_Missmatch"
                                }
                            }
                        }
                    }
                }
                // hasChanged is set before finish so the flag already holds true when the screen
                // closes.
                if (errorCode.isEmpty()) {
                    activity.hasChanged = true
                    activity.finish()
                    activity.overrideTransitionCompat(
                        R.anim.hold,
                        R.anim.slide_to_right
                    )
                } else {
                    // The error code is the lookup key for the dialog content, and the dialog's
                    // main button gets a ClickRouter with code 2 on this same activity.
                    val dialogData =
                        SightDataCache.findEntryByName(errorCode)
                    val dialog = DialogView(
                        activity,
                        dialogData,
                        null
                    )
                    dialog.mainClickListener =
                        ClickRouter(activity, 2)
                    dialog.show()
                }
            }
            4 -> {
                (target as ScheduleResponseActivity).submitResponse()
            }
            5 -> {
                val activity = target as SoundEffectSettingActivity
                activity.chooseSound("all")
            }
            6 -> {
                val activity = target as TermsOfServiceActivity
                val viewModel = activity.presenter
                // With a null presenter the click does nothing; otherwise the agreed flag is set
                // on the presenter before it is handed to the request.
                if (viewModel != null) {
                    viewModel.setTermsAgreed(true)
                    ApiRequestExecutor.getInstance().execute(TermsAgreementRequest(viewModel))
                }
            }
            7 -> {
                val activity = target as VentureRetainerListActivity
                activity.busy = false
            }
            8 -> {
                val activity = target as VentureSummaryActivity
                activity.dismissProgressDialog()
            }
            9 -> {
                val activity = target as VentureTaskListActivity
                activity.showTaskList()
            }
            10 -> {
                val adapter = target as ScheduleAttendanceAdapter
                val listener = adapter.listener
                // onRetry is skipped when the adapter has no listener.
                listener?.onRetry()
            }
            11 -> {
                val holder = target as ScheduleAttendanceAdapter.AttendanceViewHolder
                // Clicks nextIcon programmatically, so whatever listener that view carries handles
                // this click too.
                holder.nextIcon.performClick()
            }
            12 -> {
                val viewItem = target as ScheduleMemberListAdapter.ScheduleMemberChildItem
                CharacterActions.show(viewItem.member)
            }
            13 -> {
                val row = target as ChatRowView
                // The flag is flipped first, so it already holds its new value when
                // onReactionsToggled is called with the row's message and character.
                row.showReactions = !row.showReactions
                row.listRowListener.onReactionsToggled(row.message, row.character)
            }
            14 -> {
                val header = target as ScheduleScreenState
                val scheduleModel = header.characterInfo
                // Only characterInfo is null-checked; the owner change is reported with the sid of
                // scheduleModel.
                if (scheduleModel != null) {
                    val schedule = header.scheduleModel
                    scheduleModel.onOwnerChanged(schedule.sid)
                }
            }
            15 -> {
                val dlg = target as CharacterDetailSheet
                // binding is asserted non-null, while a null viewData just ends the click without
                // a dialog.
                val bootstrapData = dlg.binding!!.viewData ?: return
                // The tag lookup stops repeated taps from stacking portrait dialogs; when the
                // sheet has no activity the lookup yields null and the dialog is still shown.
                if (dlg.activity?.supportFragmentManager?.findFragmentByTag("CharacterPortraitDialog") == null) {
                    val imageUrl = bootstrapData.characterBodyUrl
                    val dialog = PortraitDialogFragment()
                    dialog.arguments = Bundle().apply {
                        putString("imageUrl", imageUrl)
                    }
                    dialog.show(
                        dlg.parentFragmentManager,
                        "CharacterPortraitDialog"
                    )
                }
            }
            16 -> {
                val url = target as String
                // Here the target is the URL string itself, and the sheet is attached to whichever
                // activity is currently tracked; an empty URL or an activity that is not a
                // FragmentActivity makes the click do nothing.
                val activity = SightApplication.instance.activityTracker.currentActivity
                if (activity is FragmentActivity && url.isNotEmpty()) {
                    val fragmentManager = activity.supportFragmentManager
                    if (fragmentManager.findFragmentByTag("CharacterWebViewBottomSheetFragment") == null) {
                        CharacterWebViewSheet(url)
                            .show(
                                fragmentManager,
                                "CharacterWebViewBottomSheetFragment"
                            )
                    }
                }
            }
            17 -> {
                val dlg = target as PortraitDialogFragment
                dlg.dismiss()
            }
            18 -> {
                val dispatch = target as CurrencyFragment
                // Toggles the transfer direction: when baseWork is baseCharacter the pair is
                // swapped so targetCharacter becomes the source, with the up icon and deposit
                // label; otherwise the original order returns with the down icon and withdraw
                // label.
                if (dispatch.baseWork == dispatch.baseCharacter) {
                    dispatch.baseWork = dispatch.targetCharacter
                    dispatch.targetWork = dispatch.baseCharacter
                    dispatch.directionIcon?.setText(R.string.ICON_item_transfer_up)
                    dispatch.transferButton?.setActionIcon(R.string.ICON_item_transfer_up)
                    dispatch.transferButton?.setCommandText(R.string.i003_button_deposit_gil)
                } else {
                    dispatch.baseWork = dispatch.baseCharacter
                    dispatch.targetWork = dispatch.targetCharacter
                    dispatch.directionIcon?.setText(R.string.ICON_item_transfer_down)
                    dispatch.transferButton?.setActionIcon(R.string.ICON_item_transfer_down)
                    dispatch.transferButton?.setCommandText(R.string.i003_button_withdraw_gil)
                }
                val inputText = dispatch.gilInput?.text
                if (inputText != null && inputText.isNotEmpty()) {
                    // parseInt throws for text that is not a plain integer or is beyond the Int
                    // range.
                    val amount = Integer.parseInt(inputText.toString())
                    val pool = dispatch.baseWork?.gil ?: 0
                    // The entered amount is capped at what the new source holds: input 500 with
                    // baseWork.gil 300 rewrites the field to 300, while 200 is left as is. A null
                    // baseWork gives pool 0, so any positive amount becomes 0.
                    if (pool < amount) {
                        val field = dispatch.gilInput
                        if (field != null) {
                            val char = dispatch.baseWork
                            if (char == null) {
                                field.setText("0")
                            } else {
                                val gil = char.gil
                                field.setText(gil.toString())
                            }
                        }
                    }
                } else {
                    // Empty or missing input text is reset to 0 after every direction change.
                    val field = dispatch.gilInput
                    field?.setText("0")
                }
            }
            19 -> {
                val fragment = target as EorzeaAlarmExportDialog
                val text = fragment.binding!!.searchInput.text.toString()
                // Nothing is copied and no toast appears when the field is empty; "Copied Text" is
                // only the clip label.
                if (text.isNotEmpty()) {
                    val clipboard =
                        fragment.requireAppContext().getSystemService("clipboard") as ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", text)
                    clipboard.setPrimaryClip(clip)
                    ToastUtil.showToast(
                        android.view.Gravity.NO_GRAVITY,
                        fragment.getString(R.string.popup_message_copy_clipboard)
                    )
                }
            }
            20 -> {
                val dialog = target as EorzeaAlarmImportDialog
                val command = dialog.binding!!.editTextCommand
                val input = command.text?.toString()
                var count = 0
                if (input != null) {
                    val inputProcessor = CommandConfigFactory.createTextCommands(dialog.context);
                    val outputProcessor = CommandConfigFactory.createAlarmCommands(dialog.context);
                    val parser = AlarmLineParser(inputProcessor, outputProcessor)
                    // Splitting on \r\n, \n or \r gives one segment per line whatever the line
                    // endings; blank segments are passed to the parser like any other.
                    for (segment in Regex("\\r?\\n|\\r").split(
                        input
                    )) {
                        // at most 30 alarms are stored per character
                        if (AppContainer.component()
                                .database().retainerTaskDao().countEntries(
                                    SightApplication.instance.getSessionId()!!
                                ) >= 30
                        ) break
                        // The stored count is read again before each line, so entries saved
                        // earlier in this loop count toward the limit: with 28 stored and 5 valid
                        // lines, 2 are imported and then the loop stops. getSessionId() is
                        // asserted non-null here.
                        try {
                            // Only IllegalArgumentException is skipped; a line is counted only
                            // after it is saved and, if active, registered with AlarmScheduler,
                            // and any other exception leaves this method.
                            val alarmEntry = parser.parse(segment)
                            AppContainer.component()
                                .database().retainerTaskDao().saveEntries(alarmEntry)
                            if (alarmEntry.active) {
                                AlarmScheduler().register(alarmEntry)
                            }
                            count++
                        } catch (_: IllegalArgumentException) {
                            // invalid format, skip
                        }
                    }
                }
                // The listener is told and the dialog closes only when at least one alarm was
                // imported; with none, an error toast is shown and the dialog stays open.
                if (count > 0) {
                    ToastUtil.showFormattedToast(
                        "snackbar_alarm_import",
                        android.view.Gravity.NO_GRAVITY,
                        listOf(count.toString())
                    )
                    val listener = dialog.listener
                    listener.onImportFinished()
                    dialog.dismiss()
                } else {
                    ToastUtil.showFormattedToast(
                        "toast_alarm_import_error",
                        android.view.Gravity.NO_GRAVITY,
                        null
                    )
                }
            }
            21 -> {
                val sheet = target as FellowshipDetailFragment
                // callback is asserted non-null, so a missing callback throws here instead of
                // being skipped as in the neighbouring branches.
                val listener = sheet.callback!!
                listener.onMemberSelected()
            }
            22 -> {
                val pager = target as FellowshipFragment
                // Without a listener the click is a no-op.
                val listener = pager.listener ?: return
                listener.onRecruit()
            }
            23 -> {
                (target as ItemListFragment).showCrystalList()
            }
            24 -> {
                val fragment = target as MarketFavoriteFragment
                val repo = fragment.listener ?: return
                // notifyMarketStatus receives true exactly when the listener reports no favourite
                // ids.
                fragment.notifyMarketStatus(repo.favoriteIds().isEmpty())
            }
            25 -> {
                val posting = target as MarketListingRetainerItemsFragment
                // While the loaded listings differ in number from totalCount the request goes to
                // callback; once they match, announcements are hidden and the announce view
                // animates in instead.
                if (posting.listings.size != posting.totalCount) {
                    val listener = posting.callback ?: return
                    listener.onActionRequested()
                } else {
                    posting.hideAnnouncements()
                    val announce = posting.announce
                    // Both paths run the same slide-in animation; only a non-null announce is
                    // first given detailModel through showMessage.
                    if (announce == null) {
                        ViewAnimations.animateSlideInThenFade(
                            posting.context,
                            posting.announce,
                            0
                        )
                    } else {
                        val detail = posting.detailModel
                        announce.showMessage(
                            detail, null
                        )
                        ViewAnimations.animateSlideInThenFade(
                            posting.context,
                            posting.announce,
                            0
                        )
                    }
                }
            }
            else -> {
                val top = target as MarketCategoryFragment
                // With no items, the click does nothing and hideAcquired is not toggled.
                if (top.items.isEmpty()) return
                top.hideAcquired = !top.hideAcquired
                // The filter button is fully opaque while the filter is on and dimmed to 0.2 while it is
                // off.
                top.views?.btnAcquiredFilter?.setAlpha(if (top.hideAcquired) 1.0f else 0.2f)
                val panel = top.views?.recyclerItems;
                // With the filter on, only items whose catalogId, as an Int, is not reported by
                // viewModel.hasWorld are kept; ids 1, 2 and 3 with hasWorld true only for 2 leave
                // 1 and 3. With it off the full list is used.
                val currency = if (top.hideAcquired) top.items.filter { result ->
                    val slot =
                        top.viewModel
                    !slot.hasWorld(result.catalogId.toInt())
                }
                else top.items
                val messageRes = if (top.hideAcquired) R.string.popup_message_filter_acquired_on else R.string.popup_message_filter_acquired_off
                ToastUtil.showToast(
                    android.view.Gravity.NO_GRAVITY,
                    top.context?.getString(messageRes)
                )
                // Scrolling stops and null is submitted before the new list, so the adapter is
                // cleared first and the filtered list is not diffed against the previous contents.
                panel?.stopScroll()
                top.views?.categoryAdapter?.submitList(null)
                top.views?.categoryAdapter?.submitList(
                    currency.toList()
                )
                panel?.addOnLayoutChangeListener(ParentLayoutChangeListener(top))
                // An empty result shows the Market_Search_Blank warning, and any remaining items
                // hide it.
                if (currency.isEmpty()) {
                    top.showWarning(
                        "Market_Search_Blank",
                        emptyMap(),
                        null
                    )
                } else {
                    top.hideWarning()
                }
            }
        }
    }
}
