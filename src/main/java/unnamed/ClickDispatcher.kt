/*
 * Routes clicks from many screens and views through one listener: the constructor fixes a target
 * object and an integer code, and onClick picks the branch for that code, casts the target to the
 * type that branch expects and calls into it. Codes 0 to 28 each have their own branch, and any
 * other code falls to the recycle-box branch. Branches toggle view state directly, start another
 * activity with extras, or build a BaseApiProvider.ApiRequestData and pass it to a shared
 * instance's requestAsync, with success and failure callbacks built around a presenter or loader.
 * The listener keeps no state of its own.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import app.api.requests.BaseApiProvider
import api.EnqueteAnswerRequest
import app.api.requests.MarketApi
import app.api.requests.MarketFavoriteNotificationRequest
import app.api.requests.SightInstanceHolder
import app.activity.SightDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.FcChatCreateActivity
import com.quanefen.sight.view.FellowshipEnqueteActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.ItemDetailsActivity
import com.quanefen.sight.view.ItemMarketHistoryActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.MarketFavoriteNotificationSettingActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.NewsActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.message.DatabaseHelper
import gb.IterableHelpers
import java.util.Collections
import app.model.ItemData
import app.listeners.NewArrivalNewsActivity
import app.schedule.ActionCallback
import presenter.AlarmSwitchListener
import app.schedule.DetailUpdatedHandler
import app.schedule.SaveIdsConsumer
import app.schedule.VentureRetainerPresenter
import app.ui2.CharacterDetailPopup
import app.ui2.DialogView
import app.ui2.LinkPreviewView

/**
 * Shared click listener: [actionType] selects the handler to run and [target] is the object it acts on.
 */
class ClickDispatcher(
    val target: Any,
    val actionType: Int
) : View.OnClickListener {
    /**
     * The cast in each branch is unchecked, so the code and the target given to the constructor
     * must match: pairing a code with a target of another type throws ClassCastException on the
     * first click. A bare return inside a branch leaves onClick without running anything after it.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // Switches the minute input from free text to the spinner. The text field and plus
                // label are hidden, the spinner and minus label are shown, and the typed value is
                // carried over.
                val adapter = target as MinutePickerDialog
                adapter.binding.editText.visibility = View.GONE
                adapter.binding.spinner.visibility = View.VISIBLE
                adapter.binding.tvPlus.visibility = View.GONE
                adapter.binding.tvMinus.visibility = View.VISIBLE
                // Unparsable or negative text falls back to 0, larger values are capped at 59
                val value = adapter.binding.editText.text.toString().toIntOrNull()?.coerceIn(0, 59) ?: 0
                // For example, a typed 75 lands on the spinner as 59, while empty text or letters
                // give 0.
                adapter.binding.spinner.value = value
                // The keyboard is closed because the text field it served is now hidden.
                adapter.setImeVisible(false)
            }
            1 -> {
                val previewView = target as LinkPreviewView
                val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(previewView.url) }
                val chooser = Intent.createChooser(intent, null)
                val ctx = previewView.context
                // Resolution is checked on the plain VIEW intent rather than on the chooser. The
                // toast therefore appears only when no installed app can handle the URL, and the
                // chooser is what gets started otherwise.
                if (intent.resolveActivity(ctx.packageManager) != null) {
                    ctx.startActivity(chooser)
                } else {
                    ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                }
            }
            2 -> {
                val itemDetails = target as SimpleItemDetails
                // The icon and the isSubInfoExpanded flag follow the flag, while the panels follow
                // the current visibility of subInfoView. Traced from collapsed: the icon becomes
                // slide-up, the flag turns true, subInfoView goes from GONE to VISIBLE and the
                // materia slot list is then hidden.
                itemDetails.expandIcon?.setText(if (!itemDetails.isSubInfoExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown)
                itemDetails.isSubInfoExpanded = !itemDetails.isSubInfoExpanded
                itemDetails.subInfoView?.let {
                    val newVisibility = if (it.visibility == View.GONE) View.VISIBLE else View.GONE
                    it.visibility = newVisibility
                }
                // This is read after the toggle above, so the slot list ends up opposite to the
                // sub info panel. If subInfoView is null, the comparison is false and the list is
                // hidden.
                itemDetails.materiaSlotsList?.visibility = if (itemDetails.subInfoView?.visibility == View.GONE) View.VISIBLE else View.GONE
            }
            3 -> {
                val retainerDetails = target as SimpleRetainerDetails
                // This is the same toggle as code 2 without the materia list. The icon is chosen
                // from the flag before it is flipped, so a collapsed row shows slide-up once
                // opened.
                retainerDetails.expandIcon?.setText(if (!retainerDetails.expanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown)
                retainerDetails.expanded = !retainerDetails.expanded
                retainerDetails.subinfoView?.let {
                    it.visibility = if (it.visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }
            4 -> {
                val presenter = target as VentureRetainerPresenter
                // The loading indicator is switched on before the presenter is asked to show the
                // retainers.
                presenter.ventureRetainerSelectView.showLoadingStatus(true)
                presenter.showRetainers()
            }
            5 -> {
                val activity = target as AgeVerificationActivity
                activity.finish()
                // This is called after finish so the closing transition applies to this screen.
                activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
            }
            6 -> {
                val activity = target as BlockListActivity
                // Leaves selection mode by restoring the title, turning selection off in the
                // adapter, sliding the footer out, updating it and flipping the action view back
                // to its previous child.
                activity.setTitleText(R.string.a011_title)
                // notifyDataSetChanged follows so every row is redrawn without its selection
                // state.
                activity.blockListAdapter.selectionMode = false
                activity.blockListAdapter.notifyDataSetChanged()
                activity.footer.slideOut()
                activity.updateFooter()
                activity.actionView.showPrevious()
            }
            7 -> {
                val activity = target as CharacterActivity
                // Does nothing if characterPresenter is null; otherwise it reloads the character
                // for the stored characterId.
                activity.characterPresenter?.loadCharacter(activity.characterId)
            }
            8 -> {
                val popup = target as CharacterDetailPopup
                popup.show()
            }
            9 -> {
                val activity = target as CharacterSelectionActivity
                // When this screen was not opened from login, it closes with a fade. When it was,
                // it instead starts LoginActivity with LOGGED_OUT set to true and does not finish
                // itself here.
                if (!activity.startFromLogin) {
                    activity.finish()
                    activity.overrideTransitionCompat(R.anim.hold, R.anim.fade_out)
                } else {
                    val intent = Intent(activity, LoginActivity::class.java).apply {
                        putExtra("LOGGED_OUT", true)
                    }
                    activity.startActivity(intent)
                    activity.overrideBackTransition(R.anim.fade_in)
                }
            }
            10 -> {
                val activity = target as ChatGroupSettingsActivity
                activity.openIconSettings(null)
            }
            11 -> {
                val activity = target as ChatRoomListActivity
                // isLoading guards against repeated taps: it is set before the member picker is
                // launched and is not cleared in this branch, so later clicks are ignored while it
                // stays true.
                if (!activity.isLoading) {
                    activity.isLoading = true
                    val intent = Intent(activity, ChatRoomMemberSelectActivity::class.java)
                    activity.activityResultLauncher.launch(intent)
                    activity.overrideBackTransition(R.anim.slide_from_right)
                }
            }
            12 -> {
                val dialogView = target as DialogView
                dialogView.dismiss()
            }
            13 -> {
                val activity = target as EditHomeMenuActivity
                // Opens the home style settings with a slide-in from the right; the current screen
                // is not finished.
                val intent = Intent(activity, HomeStyleSettingActivity::class.java)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            14 -> {
                val activity = target as FavoriteListActivity
                // Enters selection mode: the title changes, the adapter switches to selection and
                // redraws, the footer becomes visible and slides up from the bottom, and the view
                // switcher moves to its next child. Any step whose adapter, footer or switcher is
                // null is skipped.
                activity.setTitleText(R.string.a022_title)
                activity.adapter?.let {
                    it.selectionMode = true
                    it.notifyDataSetChanged()
                }
                activity.footer?.let {
                    it.visibility = View.VISIBLE
                    val animation = AnimationUtils.loadAnimation(it.context, R.anim.slide_from_bottom)
                    it.startAnimation(animation)
                }
                activity.updateEmptyState()
                activity.viewSwitcher?.showNext()
            }
            15 -> {
                val activity = target as FcChatCreateActivity
                activity.presenter.showValidation(activity.fcDetail.fcid)
            }
            16 -> {
                val activity = target as FellowshipEnqueteActivity
                // Nothing happens without an enqueteLoader. The selected answer is read first,
                // then loading is shown on the loader's view, and then one answer request for the
                // loader's fid and enqueteId is sent asynchronously.
                activity.enqueteLoader?.let {
                    val answerIndex = activity.selectedAnswer
                    it.view.showLoadingStatus(true)
                    val holder = SightInstanceHolder.Companion.getInstance()
                    val fid = it.fid
                    val enqueteId = it.enqueteId
                    // Success goes to a DetailUpdatedHandler and failure to an
                    // AlarmSwitchListener, both wrapping the same loader. No completion callback
                    // or request id is given, and the preset error dialog stays enabled.
                    val request = BaseApiProvider.ApiRequestData(
                        requestApi = EnqueteAnswerRequest(fid, enqueteId, answerIndex),
                        requestId = null,
                        onSuccess = DetailUpdatedHandler(it),
                        onCompleted = null,
                        onFailure = AlarmSwitchListener(it),
                        disablePresetErrorDialog = false,
                        keepOverlay = false,
                        onWidgetApiFailure = null
                    )
                    holder.requestAsync(request)
                }
            }
            17 -> {
                val activity = target as FirestoreChatMemberListActivity
                // Opens the member picker in editing mode for this room, passing the room id and
                // icon.
                val intent = Intent(activity, ChatRoomMemberSelectActivity::class.java).apply {
                    putExtra("RID", activity.rid)
                    putExtra("MEMBER_EDITING", true)
                    putExtra("ICON", activity.icon)
                    // Current members except the signed-in user
                    val participants = activity.participantLoader?.let { loader ->
                        val participantList = loader.memberCids
                        // Example: members [A, B, me] give [A, B]. If the loader is null or only
                        // the current user remains, PARTICIPANT_IDS is left out of the intent.
                        ArrayList(
                            participantList.toList().filter { it != SightApplication.currentUserId() }
                        )
                    }
                    if (!participants.isNullOrEmpty()) {
                        putExtra("PARTICIPANT_IDS", ArrayList(participants))
                    }
                }
                // The picker is started through the result launcher so its result comes back to
                // this activity.
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            18 -> {
                val activity = target as FirestoreMessageDetailActivity
                activity.showReactionPanel(1)
            }
            19 -> {
                val activity = target as FirestoreTalkRoomActivity
                activity.presenter?.refresh()
            }
            20 -> {
                val activity = target as ItemDetailsActivity
                // An hq value of 1 selects the HQ link key, and any other value uses the NQ key.
                // For either key, the game string is preferred, and the plain cached string is
                // used only when the game string is empty.
                val uriString = if (activity.hq == 1) {
                    val linkLdstHq = SightDataCache.getGameString("LINK_LDST_EDB_HQ").let {
                        if (it.isEmpty()) SightDataCache.getString("LINK_LDST_EDB_HQ") else it
                    }
                    // The item id is the single format argument substituted into the link pattern.
                    ResourceUtil.ResourceHelper.formatString(activity, linkLdstHq, Collections.singletonList(activity.itemId))
                } else {
                    val linkLdstNq = SightDataCache.getGameString("LINK_LDST_EDB_NQ").let {
                        if (it.isEmpty()) SightDataCache.getString("LINK_LDST_EDB_NQ") else it
                    }
                    ResourceUtil.ResourceHelper.formatString(activity, linkLdstNq, Collections.singletonList(activity.itemId))
                }
                activity.startChooserIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uriString)))
            }
            21 -> {
                val activity = target as ItemMergeActivity
                // Returns to HomeActivity with the flag added here; no extras are passed.
                val intent = Intent(activity, HomeActivity::class.java).apply {
                    addFlags(67108864)
                }
                activity.startActivity(intent)
            }
            22 -> {
                val activity = target as LoginActivity
                // Local data and the stored app_token are removed before the restart, so
                // SplashActivity starts without the old session.
                DatabaseHelper.clearAll()
                SettingUtil.remove("app_token")
                val intent = Intent(activity, SplashActivity::class.java).apply {
                    action = "android.intent.action.MAIN"
                    flags = 335577088
                }
                activity.startActivity(intent)
            }
            23 -> {
                val activity = target as MarketFavoriteNotificationSettingActivity
                // The list is empty when no timeframe is selected or when its time is -1;
                // otherwise it holds that one time value.
                val timeRanges = ArrayList<Int>()
                activity.selectedTimeframe?.let { range ->
                    if (range.time != -1) {
                        timeRanges.add(range.time)
                    }
                }
                // Without a presenter, nothing is shown or sent. SaveIdsConsumer receives the same
                // list that was sent, so the success path works with exactly what the request
                // carried, and ActionCallback receives the failure.
                activity.presenter?.let { 
                    it.settingsView.showLoading()
                    val holder = MarketApi.Companion.getInstance()
                    val request = BaseApiProvider.ApiRequestData(
                        MarketFavoriteNotificationRequest(timeRanges),
                        null,
                        SaveIdsConsumer(timeRanges, it),
                        null,
                        ActionCallback(it),
                        false,
                        false,
                        null
                    )
                    holder.requestAsync(request)
                }
            }
            24 -> {
                val activity = target as MarketListingRetainerItemsActivity
                val selectedItems = activity.selectedItems
                // With nothing selected, the click is ignored. With several items selected, only
                // the first is used, and it must be an ItemData.ItemEntry2 or the cast throws.
                if (selectedItems.isEmpty()) return
                val item = selectedItems[0] as ItemData.ItemEntry2
                val intent = Intent(activity, ItemMarketHistoryActivity::class.java)
                intent.putExtra("ITEM", item)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
            25 -> {
                val activity = target as MarketSalesNotificationSettingActivity
                // After a range is added, the save button is enabled again from canAlert(), and the
                // adapter gets the updated list.
                activity.viewModel.addEmptyAlert()
                val timeRanges = activity.viewModel.alerts
                activity.confirmButton?.isEnabled = activity.viewModel.canAlert()
                activity.timeRangeAdapter?.setItems(timeRanges)
            }
            26 -> {
                val activity = target as NewArrivalNewsActivity
                // Reloads currentUrl in the web view; nothing happens when webView is null.
                activity.webView?.loadUrl(activity.currentUrl)
            }
            27 -> {
                val activity = target as NewArrivalNewsArticleListActivity
                val currentIndex = activity.currentIndex
                // Steps back one article, and at index 0 or below the click is ignored. From index
                // 3, for example, the loading view is shown, currentIndex becomes 2 and the URL of
                // newsList[2] is shown.
                if (currentIndex <= 0) return
                activity.loadingView?.visibility = View.VISIBLE
                activity.let {
                    val idx = currentIndex - 1
                    it.currentIndex = idx
                    val newsUrl = it.newsList[idx].url
                    it.showNews(newsUrl)
                }
            }
            28 -> {
                val activity = target as NewsActivity
                activity.loadNewsUrl()
            }
            else -> {
                // This branch catches every code not matched above, so any code outside 0 to 28
                // expects a RecycleBoxActivity. The item is recycled only when both selectedItem
                // and presenter are non-null.
                val activity = target as RecycleBoxActivity
                activity.selectedItem?.let { item ->
                    activity.presenter?.recycleItem(item)
                }
            }
        }
    }
}
