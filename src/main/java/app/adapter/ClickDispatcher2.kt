/*
 * Routes a view click to one of several behaviours chosen by the kind code fixed at construction.
 * The meaning of target and argument depends on that code, and each branch casts them to its own
 * types, so a mismatched pair throws ClassCastException at click time rather than at construction.
 * Most branches forward the argument to a listener held by an adapter or fragment. The rest open a
 * dialog, a browser chooser or a popup menu, or close the current menu.
 */
package app.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import app.activity.SightDataCache
import app.chat.ReactionEmojiEntry
import app.data.FilterState
import app.data.ItemRef
import app.db.tasks.MultiActionHandler
import app.dto.FcDetailDto
import app.model.FavoriteItem
import app.model2.SearchHistoryDto as SearchHistory
import app.model3.ClassJobInfo
import app.ui.CharacterWebViewSheet
import app.ui.ChatRoomListFragment
import app.ui.MarketListingFragment
import app.ui2.DialogView
import app.ui2.MarketFavoritePopup
import app.ui2.MessageMenu
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.RetainerVentureTask
import address.book.ReactionMenu
import kotlin.jvm.internal.Ref

class ClickDispatcher2(val kind: Int, val target: Any?, val argument: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {

            0 -> {
                val adapter = target as SearchHistoryAdapter
                // the clicked item is read from a shared reference at click time
                val item = (argument as Ref.ObjectRef<*>).element as SearchHistory
                adapter.listener.onHistoryItemSelected(item)
            }
            1 -> {
                val adapter = target as CurrencyShopAdapter
                val info = argument as FilterState
                // The buy listener runs only when the role differs from the limit value; an equal
                // role shows a blocking dialog built from the cached entry instead, and the
                // listener is not called.
                if (adapter.userRole != adapter.roleOkLimit) {
                    adapter.listener?.onBuyClick(info)
                } else {
                    val entry = SightDataCache.findEntryByName("Payment_Buy_Ng_Game_Suspend")
                    DialogView(adapter.context, entry, null).show()
                }
            }

            2 -> {
                val adapter = target as EmojiGroupAdapter.EmojiGridAdapter
                // the clicked emoji: the grid cell's entry, or read from a shared reference at click time
                val item = ((argument as? Ref.ObjectRef<*>)?.element ?: argument) as ReactionEmojiEntry
                adapter.listener.onEmojiClick(item)
            }

            3 -> {
                val adapter = target as ScheduleJobAdapter
                val jobInfo = argument as ClassJobInfo
                adapter.listener.onJobClick(jobInfo)
            }

            4 -> {
                val adapter = target as ShareOptionAdapter
                val item = argument as ItemRef
                // The adapter's selection object is changed in place, so anything holding it sees
                // the new kind and item before the listener is called.
                val selection = adapter.selection
                selection.kind = 6
                selection.item = item
                // All rows are redrawn first, so the previously selected row is updated as well as
                // the new one.
                adapter.notifyDataSetChanged()
                adapter.listener.onSelectionChanged(selection)
            }

            5 -> {
                val adapter = target as RetainerVentureAdapter
                val task = argument as RetainerVentureTask
                adapter.listener?.onTaskClicked(task)
            }

            6 -> {
                val url = target as String
                val sheet = argument as CharacterWebViewSheet
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                val intent = Intent.createChooser(viewIntent, null)
                sheet.contextLazy.value.let {
                    // Resolving is checked on the plain view intent, not the chooser, so a URL
                    // that no app can handle produces a toast rather than an empty chooser.
                    if (viewIntent.resolveActivity(it.packageManager) != null) {
                        it.startActivity(intent)
                    } else {
                        ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                    }
                }
            }

            7 -> {
                val fragment = target as ChatRoomListFragment
                val item = argument as FcDetailDto
                fragment.roomListener?.handleAdd(item.fcid)
            }

            8 -> {
                val fragment = target as MarketListingFragment
                // The item may be null, and it is passed unchanged into the popup's menu handler.
                val item = argument as FavoriteItem?
                val b = MarketFavoritePopup(fragment.context, v).apply {
                    setOnMenuItemClickListener(MultiActionHandler(8, fragment, item))
                }
                b.show()
            }

            else -> {
                val menu = target as ReactionMenu
                val status = argument as MessageMenu.MessageMenuStatus
                menu.let {
                    // The popup is dismissed before the reaction form is shown, so the two never
                    // appear together.
                    it.popup.dismiss()
                    status.onShowReactionForm.invoke()
                }
            }
        }
    }
}
