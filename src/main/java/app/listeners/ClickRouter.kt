/*
 * Runs one of many small click actions, chosen by an integer route code fixed when the listener is
 * built. On each click the stored target is cast to the type that route expects, so a target of
 * the wrong type throws at click time, not at construction. Most routes forward to a callback,
 * presenter or view on the target, flip a flag, or open a screen or dialog. Route 1 may read a
 * Firestore document before opening settings, and opens them once that read completes. Codes
 * matched by no branch fall through to a ClickHandler target.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.Spinner
import androidx.appcompat.widget.SearchView
import app.adapter.InventoryListAdapter2
import app.adapter.OptionAdapter
import app.adapter.ScheduleAttendanceAdapter
import app.adapter.SettingOptionAdapter
import app.adapter.ShareOptionAdapter
import app.api.requests.LoginProvider
import app.chat.AccountRecord
import com.quanefen.sight.common.util.AppConfig
import app.data.AppContainer
import app.ui.CharacterWebViewSheet
import app.ui.ChatRoomListFragment
import app.fragment.GuideFragment
import app.ui.ItemListFragment
import app.ui.ItemPossessionFragment
import app.ui.MarketFavoriteFragment
import app.ui.MarketListingFragment
import app.handler.ClickHandler
import app.schedule.RegisterTokenHandler
import app.chat.row.ChatMessageViewHolder
import app.chat.row.ChatRowView
import app.chat.row.ScheduleRow
import app.chat.row.ScheduleScreenState
import app.ui2.SettingDialogBuilder
import widget.ScripWidget
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.StringUtils
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.room.dto.ScripWidgetConfig
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.SatisfactionWidgetConfigureActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.ScripWidgetConfigureActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.StartActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Single click listener that runs the action selected by [route] on the given [target].
 */
class ClickRouter(
    @JvmField val target: Any?,
    @JvmField val route: Int,
) : View.OnClickListener {
    /**
     * No branch reads the clicked View. Each click dispatches only on route and target.
     */
    override fun onClick(v: View?) {
        // Branches match route by exact value, so their order in the when has no effect. Each code
        // appears once.
        when (route) {
            // ---- 6 ----
            6 -> {
                val t = target as SoundEffectSettingActivity
                t.chooseSound("sound_effect_login_bonus")
            }
            // ---- 5 ----
            5 -> {
                val t = target as Spinner
                t.performClick()
            }
            // ---- 28 ----
            28 -> {
                val t = target as SearchView
                t.clearFocus()
            }
            // ---- 26 ----
            26 -> {
                val t = target as ItemPossessionFragment
                // If stateCallback is null the click does nothing.
                t.stateCallback?.setEnabled(false)
            }
            // ---- 0 ----
            0 -> {
                val t = target as SatisfactionWidgetConfigureActivity
                // binding is asserted non-null, so a click before it is set throws
                // NullPointerException. The click is forwarded to the primary button, so both
                // share that button's handler.
                t.binding!!.primaryButton.performClick()
            }
            // ---- 25 ----
            25 -> {
                val t = target as MarketListingFragment
                t.presenter?.dismissDialog()
            }
            // ---- 27 ----
            27 -> {
                val t = target as MarketFavoriteFragment
                t.listener?.onError()
            }
            // ---- 22 ----
            22 -> {
                val t = target as ChatRoomListFragment
                // The hidden rooms are listed until the screen is left.
                t.viewModel.isFilterActive = true
                // The filter flag is set before the refresh is requested.
                t.roomListener?.onRefresh()
            }
            // ---- 1 ----
            1 -> {
                val t = target as ScheduleListActivity
                // A fresh AccountRecord is built on every click and passed to openSettings with
                // whatever room data is found.
                val room = AccountRecord()
                val roomId = t.requestId
                // With a null or empty requestId, settings open with the blank record and no
                // database or network work happens.
                if (roomId == null || roomId.length == 0) {
                    t.openSettings(room)
                    return
                }
                room.chatRoomId = t.requestId
                val dao = AppContainer.getInstance().getDatabase().firestoreChatMemberDao()
                // Rows are selected by room id and the current character id, then reduced to their
                // cid values. For example, three matching rows give a three-element list stored in
                // phones.
                val members = dao.queryList(room.chatRoomId, SightApplication.instance.getMyCharacterId())
                    .map { it.cid }
                room.phones = members
                // Only an empty member list triggers the remote read. A non-empty list opens
                // settings straight away below.
                if (members.isEmpty()) {
                    // No local members yet: load the room from Firestore before opening.
                    val task = Firebase.firestore(Firebase.app("firestore-chat"))
                        .collection("chatrooms")
                        .document(room.chatRoomId)
                        .get()
                    // The callback is given the same room object that openSettings receives on
                    // completion.
                    val onLoaded = ChatRoomLoadedCallback(room)
                    // The completion listener fires after either success or failure, so settings
                    // open even when the document read fails.
                    task.addOnSuccessListener { onLoaded(it) }
                        .addOnFailureListener { }
                        .addOnCompleteListener { t.openSettings(room) }
                    // This return stops openSettings from running twice, once here and again from
                    // the completion listener.
                    return
                }
                t.openSettings(room)
            }
            // ---- 23 ----
            23 -> {
                val t = target as GuideFragment
                // The remote template is filled by StringUtils with the lodestone string as its
                // single argument before loading.
                val template = AppConfig.getValue("GUIDE_APP_WIDGET_FIX")
                val appContext = t.appContext
                val formatted = StringUtils.formatString(
                    appContext.value,
                    template,
                    listOf(t.getString(R.string.LANG_lodestone)),
                )
                WebDialogHelper(appContext.value).load(formatted, "")
            }
            // ---- 7 ----
            7 -> {
                val t = target as StartActivity
                // If there is no presenter yet, the click is ignored.
                val presenter = t.startPresenter ?: return
                // When the preference is missing, the 0.0f default leads to hideGallery. Any
                // stored non-zero version registers the token instead.
                val termsVersion = SettingUtil.getPreferences().getFloat("version_terms_of_service", 0.0f)
                if (termsVersion == 0.0f) {
                    presenter.startView.hideGallery()
                } else {
                    LoginProvider.getInstance().registerToken(RegisterTokenHandler(presenter))
                }
            }
            // ---- 16 ----
            16 -> {
                val t = target as ShareOptionAdapter
                t.listener.onDoneClicked()
            }
            // ---- 21 ----
            21 -> {
                val t = target as CharacterWebViewSheet
                t.dismiss()
            }
            // ---- 12 ----
            12 -> {
                // This cast is nullable, so a null target makes the click a no-op. The non-null
                // casts in other routes throw on null instead.
                val t = target as RadioButton?
                t?.performClick()
            }
            // ---- 14 ----
            14 -> {
                val t = target as OptionAdapter
                // Only a message is shown. No option state changes on this route.
                ToastUtil.showToast(0, t.context.getString(R.string.toast_require_premium))
            }
            // ---- 13 ----
            13 -> {
                val t = target as InventoryListAdapter2
                t.callback?.refresh()
            }
            // ---- 15 ----
            15 -> {
                val t = target as ScheduleAttendanceAdapter
                t.listener?.onRetry()
            }
            // ---- 17 ----
            17 -> {
                val t = target as ChatRowView
                // The flag is flipped first. The listener is given the message and character, not
                // the flag.
                t.showReactions = !t.showReactions
                val character = t.character
                t.listRowListener.onReactionsToggled(t.message, character)
            }
            // ---- 18 ----
            18 -> {
                val t = target as ChatMessageViewHolder
                // The same toggle as the row view route, using canReact and sender on the view
                // holder.
                t.canReact = !t.canReact
                val sender = t.sender
                t.listRowListener.onReactionsToggled(t.message, sender)
            }
            // ---- 19 ----
            19 -> {
                val t = target as ScheduleRow
                val styleInfo = t.mergeItemData
                val checkBox: CompoundButton = styleInfo.checkBox
                // The checkbox is toggled in code and its state read back, so an unchecked box
                // becomes checked and true is passed on.
                checkBox.isChecked = !checkBox.isChecked
                val checked = styleInfo.checkBox.isChecked
                // Without a callback the box still toggles, but no one is notified.
                val listener = t.callback ?: return
                listener.onChildChecked(t.indent, t.depth, checked)
            }
            // ---- 20 ----
            20 -> {
                val t = target as ScheduleScreenState
                // If characterInfo is null nothing happens. Otherwise the schedule's sid is passed
                // on.
                t.characterInfo?.onScheduleJoined(t.scheduleModel.sid)
            }
            // ---- 24 ----
            24 -> {
                val t = target as ItemListFragment
                t.callback?.onDataChanged()
            }
            // ---- 11 ----
            11 -> {
                val t = target as VentureTaskListActivity
                t.showHistory()
            }
            // ---- 9 ----
            9 -> {
                val t = target as VentureRetainerListActivity
                // This only clears the busy flag. No view is updated here.
                t.busy = false
            }
            // ---- 10 ----
            10 -> {
                val t = target as VentureSummaryActivity
                // Without a retainerId, nothing is shown or fetched.
                if (t.retainerId == null) return
                t.notifyStatus(-1, true)
                // With no presenter, notifyStatus has already run but no fetch starts.
                val presenter = t.presenter ?: return
                // The non-null assertion relies on the retainerId check at the top of this branch.
                presenter.fetchRetainerVenture(t.retainerId!!)
            }
            // ---- 8 ----
            8 -> {
                val t = target as VentureRequestConfirmActivity
                // The shop screen is launched, then the open animation is applied.
                t.startActivity(Intent(t, CurrencyShopActivity::class.java))
                t.overrideOpenTransition(R.anim.slide_from_bottom)
            }
            // ---- 3 ----
            3 -> {
                val t = target as ScheduleResponseActivity
                val jgrid = t.jobGrid
                // A null grid, or a grid in any state other than GONE, gives GONE. Only a GONE
                // grid becomes VISIBLE. With a null grid the safe call below does nothing.
                val visibility = if (jgrid == null || jgrid.visibility != View.GONE) View.GONE else View.VISIBLE
                t.jobGrid?.visibility = visibility
                val existing: QUANEFENAppIcon? = t.findViewById(R.id.icon_display_job)
            }
            // ---- 4 ----
            4 -> {
                val t = target as ScripWidgetConfigureActivity
                t.getConfigViewModel()
                val configList = ArrayList<SettingOptionAdapter.Option>()
                // Two fixed options are built, each labelled by ScripWidget for its key.
                listOf("crafter", "gatherer").forEach { scrip ->
                    configList.add(
                        SettingOptionAdapter.Option(
                            scrip,
                            ScripWidget.getDisplayScripLabel(t, scrip),
                        )
                    )
                }
                // The saved config may be null. Then no option matches and nothing is preselected.
                val widget: ScripWidgetConfig? = t.getConfigViewModel().config
                // The dialog is given the activity, the option list, the option whose value equals
                // the saved displayScrip, and a ScripSelectionHandler holding the activity.
                SettingDialogBuilder(
                    t,
                    null,
                    configList,
                    configList.find { optionInList ->
                        optionInList.value == widget?.displayScrip
                    },
                    ScripSelectionHandler(t),
                ).createDialog().show()
            }
            // ---- 2 ----
            2 -> {
                val t = target as ScheduleMemberSelectActivity
                val shareOptionParams = t.shareOptionParams
                // The share params are reset only when present: kind becomes 3, and item and
                // detail are cleared.
                if (shareOptionParams != null) {
                    shareOptionParams.kind = 3
                    shareOptionParams.item = null
                    shareOptionParams.detail = null
                }
                // hasChanged is set before finish, so it is already true when the activity closes.
                t.hasChanged = true
                t.finish()
                // The close animation is applied after finish.
                t.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
            }
            else -> {
                // Any route code not listed above lands here, so for such codes the target must be
                // a ClickHandler.
                val t = target as ClickHandler
                t.handleClick()
            }
        }
    }
}
