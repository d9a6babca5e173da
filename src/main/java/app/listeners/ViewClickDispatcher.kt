/*
 * Turns one click listener class into 29 numbered actions plus a fallback: kind, fixed at
 * construction, picks the branch, and target is cast to the type that branch expects. Each branch
 * reads state from its target and calls that target's presenter, adapter, listener or view, and
 * the dispatcher keeps no state of its own. A kind of 29 or more, or any negative kind, falls to
 * the else branch, which treats target as a DoubleTapTracker.
 */
package app.listeners

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.ui.AddressBookFragment3
import app.ui.ArmoryChestFragment
import app.ui.EorzeaAlarmImportDialog
import app.ui.FellowshipDetailFragment
import app.ui.FellowshipRecruitFragment
import app.ui.ItemListFragment
import app.ui.ItemPossessionFragment
import app.ui.MarketListingFragment
import app.ui.PortraitDialogFragment
import app.ui2.CharacterDetailPopup
import app.adapter.InventoryListAdapter
import app.adapter.ShareOptionAdapter
import app.adapter.WallpaperAdapter
import app.chat.row.ChatMessageViewHolder
import app.activity.SightDataCache
import app.model.ListingModel
import app.message.DatabaseHelper
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import com.quanefen.sight.view.StartActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.WelcomeActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar
import report.ui.ClearableInput
import report.ui.DoubleTapTracker
import v4.StringUtils

/**
 * Shared click listener; [kind] selects which action is run on [target].
 */
class ViewClickDispatcher(
    val target: Any?,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A kind paired with a target of another type fails only here, as a ClassCastException
        // raised when the view is clicked.
        when (kind) {
            0 -> {
                val this_ = target as androidx.appcompat.widget.PopupMenu
                this_.show()
            }
            1 -> {
                val this_ = target as ScheduleGroupResponseActivity
                // The child-schedule path runs only for an existing schedule id when neither
                // sharing nor time was changed. Any other case sends the full schedule to
                // createSchedule.
                if (this_.scheduleId.isNotEmpty() && !this_.isChangedToShare && !this_.isTimeChanged) {
                    val selectedModes = mutableListOf<ListingModel.Mode>()
                    // The safe call makes a null scheduleData count as empty, so the !! below is
                    // reached only when entries exist.
                    if (this_.scheduleData?.entries.isNullOrEmpty().not()) {
                        for (entry in this_.scheduleData!!.entries) {
                            // Removed and hidden entries are left out of the list sent to the
                            // presenter.
                            if (!entry.isRemoved && !entry.isHidden) {
                                val mode = entry.mode
                                // Each kept mode carries its entry's id in memo, so the presenter
                                // can tie a mode back to its entry.
                                mode.memo = entry.id
                                selectedModes.add(mode)
                            }
                        }
                    }
                    this_.presenter?.loadChildSchedules(this_.memberId, selectedModes)
                } else {
                    this_.presenter?.createSchedule(
                        this_.memberId, this_.scheduleId, this_.scheduleName,
                        this_.category, this_.detail, this_.invitedMembers,
                        this_.scheduleData, this_.schedule, this_.isIndependent,
                        this_.isOptionEnabled
                    )
                }
            }
            2 -> {
                val this_ = target as ScheduleListActivity
                // One Calendar instance feeds the calendar view, the header text and the
                // presenter, so all three agree on the same moment.
                val today = Calendar.getInstance()
                this_.calendarView?.setSelectedDate(today)
                this_.calendarView?.setCurrentDate(today.time)
                this_.headerDateText?.setText(
                    ResourceUtil.ResourceHelper.expandTemplate(
                        this_, "format_calendar_selected_date", null,
                        StringUtils.listOf(today.timeInMillis)
                    )
                )
                // Calendar.MONTH is zero-based, so a click in January passes 0 as the month.
                this_.presenter?.selectDate(
                    today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH)
                )
            }
            3 -> {
                val this_ = target as ScheduleMemberSelectActivity
                // Scrolling to the top happens only when the current tab's fragment is an
                // AddressBookFragment3 that has a list view. Other tabs ignore the click.
                val fragment = this_.fragmentsByTab.get(this_.currentTab)
                if (fragment is AddressBookFragment3) {
                    val listView = fragment.listView ?: return
                    listView.setSelection(0)
                }
            }
            4 -> {
                val this_ = target as SightSwitch
                SettingUtil.saveBoolean("time_format_24_hour", this_.isChecked)
            }
            5 -> {
                val this_ = target as SoundEffectSettingActivity
                this_.chooseSound("sound_effect_chat_room_receive")
            }
            6 -> {
                val this_ = target as TermsOfServiceActivity
                this_.finish()
                this_.overrideTransitionCompat(R.anim.fade_in, R.anim.hold)
            }
            7 -> {
                val this_ = target as VentureRequestConfirmActivity
                // A missing retainer id, task id or presenter ends the click without a request. A
                // missing notification switch counts as unchecked.
                val retainerId = this_.retainerId ?: return
                val taskId = this_.taskId ?: return
                val paymentType = SightDataCache.getIndex("PAYMENT_USE_TYPE_POINT")
                val presenter = this_.presenter ?: return
                val isChecked = this_.notificationSwitch?.isChecked ?: false
                presenter.requestVenture(retainerId, taskId, paymentType, isChecked)
            }
            8 -> {
                val this_ = target as VentureRetainerListActivity
                // Taps while busy are ignored. Otherwise the status is updated before the
                // presenter check, so it changes even when no presenter exists.
                if (this_.busy) return
                this_.notifyStatus(-1, true)
                val vp = this_.venturePresenter ?: return
                vp.showRetainers()
            }
            9 -> {
                val this_ = target as WelcomeActivity
                this_.startActivity(
                    Intent(this_, StartActivity::class.java)
                )
                this_.overrideBackTransition(R.anim.fade_in)
            }
            10 -> {
                val this_ = target as RadioButton
                // Forwards the click to the radio button so that its own click handling runs.
                this_.performClick()
            }
            11 -> {
                val this_ = target as ShareOptionAdapter
                val type = this_.selection
                // The adapter's current selection is set to kind 3 in place. The list is then
                // redrawn and the listener receives that same object.
                type.kind = 3
                this_.notifyDataSetChanged()
                this_.listener.onSelectionChanged(type)
            }
            12 -> {
                val this_ = target as InventoryListAdapter
                this_.listener?.onRetry()
            }
            13 -> {
                val this_ = target as ChatMessageViewHolder
                // Flips canReact on each tap and then reports the message and sender to the row
                // listener.
                this_.canReact = !this_.canReact
                this_.listRowListener.onReactionsToggled(this_.message, this_.sender)
            }
            14 -> {
                val state = target as app.chat.row.ScheduleScreenState
                val scheduleId = state.scheduleModel.sid
                // When characterInfo is null, nothing is removed.
                state.characterInfo?.onScheduleRemoved(scheduleId)
            }
            15 -> {
                val this_ = target as ArmoryChestFragment
                // Resets the slot to 0, highlights the all-category icon and clears the adapter's
                // category to -1 before applyFilter runs, so the filter sees the cleared
                // selection.
                this_.selectedSlot = 0
                this_.categoryAllIcon?.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(this_.context, "ItemCategoryIconActiveColor")
                )
                this_.filterAdapter?.let { adapter ->
                    adapter.selectedCategory = -1
                    adapter.notifyDataSetChanged()
                }
                this_.applyFilter()
            }
            16 -> {
                val this_ = target as PortraitDialogFragment
                this_.dismiss()
            }
            17 -> {
                val this_ = target as CharacterDetailPopup
                this_.show()
            }
            18 -> {
                val this_ = target as EorzeaAlarmImportDialog
                val clipboard = this_.requireAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Without a primary clip the field keeps its text. A clip whose first item has no
                // text makes setText receive null, which empties the field.
                if (!clipboard.hasPrimaryClip()) return
                val clip = clipboard.primaryClip
                val clipText = clip?.getItemAt(0)?.text
                this_.binding!!.editTextCommand.setText(clipText)
            }
            19 -> {
                val this_ = target as FellowshipDetailFragment
                this_.callback!!.onLoadStarted()
            }
            20 -> {
                val this_ = target as FellowshipRecruitFragment
                this_.listener!!.onRecruitSelected(this_.fellowship)
            }
            21 -> {
                val this_ = target as RecyclerView
                // The cast requires the recycler view's adapter to be a WallpaperAdapter.
                val adapter = this_.adapter as WallpaperAdapter
                // The list is replaced with the result of reversed, and the whole grid is then
                // redrawn.
                adapter.wallpaperDataList = gb.IterableHelpers.reversed(adapter.wallpaperDataList)
                adapter.notifyDataSetChanged()
            }
            22 -> {
                val this_ = target as ItemListFragment
                this_.showAllItems()
            }
            23 -> {
                val this_ = target as MarketListingFragment
                val presenter = this_.presenter
                // A missing presenter gives false. Otherwise the button gets the opposite of
                // isFavorite, so a listing that is a favorite yields false.
                val newVisibleState = if (presenter == null) false else !presenter.isFavorite()
                this_.updateFilterButton(newVisibleState)
            }
            24 -> {
                val this_ = target as CheckBox
                // Sets isChecked directly instead of calling performClick, so the checkbox's own
                // click listener does not run.
                this_.isChecked = !this_.isChecked
            }
            25 -> {
                val this_ = target as ItemPossessionFragment
                val cb = this_.stateCallback ?: return
                cb.setEnabled(true)
            }
            26 -> {
                val this_ = target as SearchView
                this_.clearFocus()
            }
            27 -> {
                val this_ = target as Context
                // The database is reset before the restart, so the splash screen starts from a
                // fresh database.
                DatabaseHelper.reset()
                val intent = Intent(this_, SplashActivity::class.java)
                intent.setAction("android.intent.action.MAIN")
                // NEW_TASK together with CLEAR_TASK discards the existing task, which leaves
                // SplashActivity as the only activity. NEW_TASK also lets a non-activity Context
                // start it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                this_.startActivity(intent)
            }
            28 -> {
                val this_ = target as ClearableInput
                // With no edit text the method returns early, and onCleared is not called.
                val input = this_.editText ?: return
                input.text?.clear()
                this_.onCleared()
            }
            else -> {
                (target as DoubleTapTracker).onTap()
            }
        }
    }
}
