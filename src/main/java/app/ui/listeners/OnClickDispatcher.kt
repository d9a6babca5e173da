/*
 * Routes clicks from many screens and list adapters through one View.OnClickListener: the integer
 * kind picks a branch of a single when, and first and second are cast to the types that branch
 * expects. Kind and both values are fixed at construction, so every click on the bound view
 * replays the same pair. Most branches forward the pair to an activity, presenter or adapter
 * listener; others start network requests, open dialogs or popup menus, save settings, or restart
 * the app from the splash screen. A pair whose types do not match its branch's casts throws at
 * click time, and any kind without its own branch falls to the else branch.
 */
package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import android.widget.ViewSwitcher

import app.adapter.FellowshipEnqueteAdapter as AnswerAdapter
import app.adapter.MarketCategoryAdapter2 as CategorySectionAdapter
import app.adapter.StorageListAdapter as CharacterAdapter
import app.adapter.ChatRoomListAdapter as ChatRoomAdapter
import app.adapter.FellowshipAdapter as FellowshipListAdapter
import app.adapter.FilterTabAdapter as KeywordAdapter
import app.adapter.CategoryFilterAdapter as ListEntryAdapter
import app.adapter.MarketListingAdapter
import app.adapter.FellowshipMemberAdapter as MemberAdapter
import app.adapter.SearchHistoryAdapter as SearchItemAdapter
import app.adapter.RetainerSelectAdapter as SearchResultAdapter
import app.adapter.ArmoryChestFilterAdapter as SelectionAdapter
import app.adapter.SettingOptionAdapter as SettingsAdapter
import app.adapter.WallpaperCategoryAdapter

import api.ApiClient
import api.ChatMemberRequest
import api.ChatMemberService
import api.FellowshipRequest
import api.FellowshipService

import app.dto.AddressBookCharacter2 as ChatMember
import sound.ChatRoomItem

import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.FcChatRoomActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.FellowshipRecruitingDetailActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import app.model3.FilterCategory

import dialog.CategoryRow
import dialog.MarketFilterDialog
import dialog.WallpaperDownloadDialog

import app.settings.HomeMenuButtonLayoutParam

import app.data.MarketEntry

import kotlin.jvm.internal.Ref

import app.model.EnqueteQuestion
import app.model.ItemStackList
import app.model.FellowshipRow
import app.model.FellowshipDetail
import app.model.RecruitmentInfo
import app.model.MemberInfo
import app.model.ItemMarketListingDto
import app.model.ListingModel as ScheduleDetail
import app.model.MarketListingModels as ScheduleList

import presenter.ChatMemberRequestCallback
import presenter.FellowshipRequestCallback
import presenter.FellowshipRequestErrorCallback

import resource.TextResources

import app.model2.SearchHistoryDto as SearchItem

import app.activity.SightDataCache as SessionState

import support.DialogActionHandler
import app.listeners.ActivityMenuItemListener as MenuItemClickHandler
import app.listeners.WallpaperCategoryData as WallpaperCategory

import unnamed.ViewClickDispatcher

import app.ui2.EorzeaAlarmMenu as AlarmPopupMenu
import app.ui2.HomeStyleSettingMenu as HomeStylePopupMenu
import app.ui2.SoundEffectSettingMenu as SoundEffectPopupMenu

/**
 * Click listener shared by several screens; [kind] selects the handler and
 * [first] and [second] carry the values it works on.
 */
class OnClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    /**
     * Reads kind, first and second, plus the clicked view only in kind 21, where it looks up the
     * answer's radio button; several branches end early with return when a value they need is
     * missing.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 passes the stored layout parameter back to the home widget that owns the
            // button.
            0 -> (first as BaseCustomHomeWidget).onClick(second as HomeMenuButtonLayoutParam)
            1 -> {
                val menu = first as AlarmPopupMenu
                val activity = second as EorzeaAlarmActivity
                // Kinds 1, 7 and 15 share this pattern: the item listener is bound right before
                // show, and the number given to MenuItemClickHandler differs per screen (1 here, 2
                // for kind 7, 3 for kind 15).
                menu.setOnMenuItemClickListener(MenuItemClickHandler(activity, 1))
                menu.show()
            }
            2 -> {
                val url = first as String
                val activity = second as FcChatRoomActivity
                // The view intent built from the stored URL goes through the activity's chooser
                // helper rather than being started directly.
                activity.startChooserIntent(Intent("android.intent.action.VIEW", Uri.parse(url)))
            }
            3 -> {
                val activity = first as FellowshipRecruitingActivity
                // Kind 3 performs a click on the radio button whose id the search target holds,
                // inside the refine dialog, so that button's own listener runs as if the user had
                // tapped it.
                val option = second as FellowshipRecruitingActivity.SearchTarget
                (activity.refineDialog?.findViewById<View>(option.radioId) as RadioButton).performClick()
            }
            4 -> {
                val activity = first as FellowshipRecruitingDetailActivity
                val detail = second as RecruitmentInfo
                // joinLoader must be set, as !! throws otherwise; loading is shown before the
                // request is queued, and both the success and the error callback are built around
                // this same presenter.
                val presenter = activity.joinLoader!!
                presenter.fellowshipRecruitingDetailView.showLoading(true)
                val client = FellowshipService.Provider.get()
                val fid = detail.fid
                val onSuccess = FellowshipRequestCallback(detail, presenter)
                val onError = FellowshipRequestErrorCallback(presenter)
                // The request itself carries only the fellowship id; the full detail object
                // reaches the success callback instead.
                client.enqueue(ApiClient.Task(FellowshipRequest(fid), null, onSuccess, null, onError, false, false, null, 390))
            }
            5 -> {
                val activity = first as FirestoreChatMemberListActivity
                val member = second as ChatMember
                // Unlike kind 4, a missing presenter ends the click silently, and the task is
                // queued with null in the error-callback slot that kind 4 fills.
                val presenter = activity.participantLoader ?: return
                val rid = activity.rid
                presenter.view.showLoading(true)
                val client = ChatMemberService.Provider.get()
                val cid = member.cid
                val onSuccess = ChatMemberRequestCallback(presenter, member, rid)
                // Both the room id read from the activity and the member's cid go into the
                // request, and the success callback gets the presenter, the member and the room
                // id.
                client.enqueue(ApiClient.Task(ChatMemberRequest(rid, cid), null, onSuccess, null, null, false, false, null, 390))
            }
            6 -> {
                // Kind 6 hands the stored URL to the activity's link opener with the fixed tag
                // guide.
                val activity = first as HomeActivity
                val url = second as String?
                activity.linkOpener().load(url!!, "guide")
            }
            7 -> {
                val menu = first as HomeStylePopupMenu
                val activity = second as HomeStyleSettingActivity
                menu.setOnMenuItemClickListener(MenuItemClickHandler(activity, 2))
                menu.show()
            }
            8 -> {
                val activity = first as ItemMarketListingActivity
                val filterDialog = second as MarketFilterDialog
                // Without item details the listings are reloaded for the selected catalog item;
                // with details they use the item's own id.
                activity.loadListings()
                filterDialog.setApplied(true)
                filterDialog.setOpen(false)
            }
            9 -> {
                val row = first as CategoryRow?
                val activity = second as MarketPurchaseCategorySelectActivity
                // A null row, or a missing presenter, skips the load, but the screen still returns
                // RESULT_OK and closes, so the caller gets OK in every case; with a row present,
                // its category must not be null.
                if (row != null) {
                    val presenter = activity.presenter
                    if (presenter != null) {
                        val category = row.category!!
                        presenter.loadWorldItems(category.key.toInt(), activity.categoryKey)
                    }
                }
                activity.setResult(android.app.Activity.RESULT_OK)
                activity.finishWithTransition()
            }
            10 -> {
                val activity = first as MarketSalesNotificationSettingActivity
                val times = second as Array<String>
                // With no saved time or no picker, the picker keeps whatever position it had; the
                // dialog opens either way.
                val setting = activity.selectedTime
                if (setting != null) {
                    val picker = activity.hourPicker
                    if (picker != null) {
                        // The picker position is the index of the saved time's slot, so the picker
                        // must list the times in slot order.
                        picker.value = activity.viewModel.findIndexBySlotId(setting.code)
                    }
                }
                // The picker's OK listener is rebound on every open so it carries this click's
                // times array.
                activity.pickerOkButton?.setOnClickListener(ViewClickDispatcher(15, activity, times))
                activity.pickerDialog?.show()
            }
            11 -> {
                val schedule = first as ScheduleDetail.Schedule
                val activity = second as ScheduleDetailActivity
                // Kind 11 branches on the repeat rule's loop: 1 or less (for example 0 or 1) edits
                // at once with editSchedule(true), while 2 or more asks for confirmation first.
                val loop = schedule.repeatSetting.rule.loop.toInt()
                if (loop <= 1) {
                    activity.editSchedule(true)
                    return
                }
                val current = activity.confirmDialog
                // A second click while the confirm dialog is still showing does nothing, so
                // dialogs never stack.
                if (current != null && current.isShowing()) {
                    return
                }
                // The message lookup must return text for Schedule_Repeat_Edit_Confirm; !! throws
                // if it does not.
                val message = TextResources.instance.message("Schedule_Repeat_Edit_Confirm")!!
                val dialog = activity.createConfirmDialog(message)
                // The dialog is stored on the activity before show so the guard above finds it on
                // the next click; its main button is handled by DialogActionHandler with kind 3.
                activity.confirmDialog = dialog
                dialog.mainClickListener = DialogActionHandler(activity, 3)
                dialog.show()
            }
            12 -> {
                val activity = first as ScheduleListActivity
                val switcher = second as ViewSwitcher
                // Kind 12 shows the list button, hides the calendar button, then steps the
                // switcher back one child.
                activity.listButton?.visibility = View.VISIBLE
                activity.calendarButton?.visibility = View.GONE
                switcher.showPrevious()
            }
            13 -> {
                val activity = first as ScheduleListActivity
                val schedule = second as ScheduleList.CachedSchedule
                // Kind 13 forwards the cached schedule to the activity's edit-settings opener.
                activity.openEditSettings(schedule)
            }
            14 -> {
                val option = first as SettingsAdapter.Option
                val activity = second as SettingsActivity
                // The skin is saved first, then cached text resources and the session cache are
                // cleared, so the restarted splash flow reads them fresh under the new skin.
                SettingUtil.saveString("app_skin", option.value)
                TextResources.instance.reset()
                SessionState.clear()
                // Restart the app from the splash screen so the new skin is applied everywhere
                val intent = Intent(activity, SplashActivity::class.java)
                intent.action = "android.intent.action.MAIN"
                intent.flags = 335577088
                activity.startActivity(intent)
            }
            15 -> {
                val menu = first as SoundEffectPopupMenu
                val activity = second as SoundEffectSettingActivity
                menu.setOnMenuItemClickListener(MenuItemClickHandler(activity, 3))
                menu.show()
            }
            16 -> {
                val activity = first as VentureSummaryActivity
                val retainer = second as Retainer
                val retainerId = retainer.retainerId
                val intent = Intent(activity, VentureTaskListActivity::class.java)
                // The retainer id is passed under the key RETAINER_ID, and launching through the
                // result launcher lets the summary screen receive the task list's result.
                intent.putExtra("RETAINER_ID", retainerId)
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            17 -> {
                val adapter = first as KeywordAdapter
                val keyword = second as String
                // Kinds 17 to 27 mostly relay a row's value to its adapter's listener; those
                // calling through ?. do nothing when no listener is set.
                adapter.listener.onItemSelected(keyword)
            }
            18 -> {
                val adapter = first as SelectionAdapter
                val option = second as SelectionAdapter.FilterCategory
                // The selection is stored and the list redrawn before the listener is told, so
                // rows re-bind against the new selected category.
                adapter.selectedCategory = option.category
                adapter.notifyDataSetChanged()
                adapter.listener.onFilterSelected(option.category)
            }
            19 -> {
                val adapter = first as ChatRoomAdapter
                val room = second as ChatRoomItem
                adapter.listener?.openRoom(room)
            }
            20 -> {
                val adapter = first as FellowshipListAdapter
                val fellowship = second as FellowshipRow
                adapter.listener?.onRowSelected(fellowship)
            }
            21 -> {
                val adapter = first as AnswerAdapter
                val answer = second as EnqueteQuestion
                val button = view.findViewById<RadioButton>(R.id.radio_answer)
                // The click goes on only if the answer's radio button is already checked when it
                // arrives.
                if (!button.isChecked) {
                    return
                }
                button.isChecked = true
                adapter.listener.onItemSelected(answer.id)
                val selectedId = answer.id
                // The answers are copied and written back into the same list object, so the
                // adapter keeps its reference; items that are not questions pass through
                // unchanged. Example: answers with ids 1, 2 and 3 and id 2 clicked leave only id 2
                // selected.
                val updated = ArrayList<Any>()
                val answers = adapter.answers
                // Mark only the chosen answer as selected
                for (item in answers) {
                    if (item is EnqueteQuestion) item.selected = item.id == selectedId
                    updated.add(item)
                }
                answers.clear()
                answers.addAll(updated)
                adapter.notifyDataSetChanged()
            }
            22 -> {
                val adapter = first as MemberAdapter
                val member = second as MemberInfo
                // characterRepository serves as the listener that receives the member's cid; when
                // it is null the click ends.
                val listener = adapter.characterRepository ?: return
                listener.onMessage(member.cid)
            }
            23 -> {
                val category = first as WallpaperCategory
                val adapter = second as WallpaperCategoryAdapter
                // Kind 23 has three outcomes: a locked category only shows a toast, a downloaded
                // one is applied at once, and any other opens the download dialog with the same
                // listener.
                if (!category.unLocked) {
                    ToastUtil.showFormattedToast("home_background_error_lock", 0, null)
                    return
                }
                val listener = adapter.listener(category)
                if (category.downloaded) {
                    listener.applyWallpaper()
                    return
                }
                val dialog = WallpaperDownloadDialog(category, listener)
                // The adapter's context must be a HomeStyleSettingActivity, or this cast throws
                // before the dialog is shown.
                val fragmentManager = (adapter.context as HomeStyleSettingActivity).supportFragmentManager
                dialog.show(fragmentManager, dialog.tag)
            }
            24 -> {
                val adapter = first as MarketListingAdapter
                val listing = second as ItemMarketListingDto.MarketListing
                adapter.listener?.onListingSelected(listing)
            }
            25 -> {
                val adapter = first as ListEntryAdapter
                val entry = second as FilterCategory
                adapter.listener.onCategorySelected(entry)
            }
            26 -> {
                val adapter = first as CharacterAdapter
                val character = second as ItemStackList.StorageEntry
                adapter.listener?.onSelected(character.characterId)
            }
            27 -> {
                val entry = first as MarketEntry?
                val adapter = second as SearchResultAdapter
                // A null entry ends the click before the listener is reached.
                if (entry == null) {
                    return
                }
                adapter.listener.onListingSelected(entry)
            }
            28 -> {
                val holder = first as CategorySectionAdapter.CategoryViewHolder
                val adapter = second as CategorySectionAdapter
                val closedSections = adapter.closedSections
                // The checkbox state drives both the holder's expanded flag and whether its index
                // is in closedSections; the whole set is saved under category_section_close after
                // every toggle so it persists across launches.
                if (holder.checkBox.isChecked) {
                    holder.setExpanded(true)
                    closedSections.add(holder.categoryIndex)
                } else {
                    holder.setExpanded(false)
                    closedSections.remove(holder.categoryIndex)
                }
                SettingUtil.saveObject(closedSections, "category_section_close")
            }
            else -> {
                // The market's list mode sends its category cells here too (29, as the search
                // history's delete icon does): the category is chosen, as the grid's cell does.
                if (first is CategorySectionAdapter) {
                    // The type of first decides the branch: a section adapter receives a
                    // ProfileInfo category, and anything else must be a search history adapter.
                    first.listener.onCategorySelected(second as app.model3.ProfileInfo)
                    return
                }
                val adapter = first as SearchItemAdapter
                // second is a Ref.ObjectRef, so the history item is read from its element at click
                // time, not at construction; the cast to SearchItem throws if it holds another
                // type.
                val searchItem = second as Ref.ObjectRef<*>
                adapter.listener.onHistoryItemDeleted(searchItem.element as SearchItem)
            }
        }
    }
}
