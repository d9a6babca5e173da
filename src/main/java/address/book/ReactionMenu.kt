/*
 * Builds the reaction popup shown over a chat message and fills its five quick-reaction slots from
 * the most-used emoji stored in Realm. The constructor inflates the menu layout into a ChatPopup
 * and caps the popup's size to the window. The room screen sets the selected message through
 * status and then calls updateReactions. That method records the message's reactions, marks the
 * slots the current cid has already used, and attaches a click handler to each filled slot.
 */
package address.book

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.emoji2.widget.EmojiTextView
import app.adapter.ClickDispatcher as CategoryClickListener
import app.chat.ChatMessage
import app.chat.ReactionEmojiEntry
import app.listeners.ApiCompatHelper
import app.realm.RealmFetcher
import app.ui2.MessageMenu
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CheckableFrameLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import dc.CursorUtil
import io.realm.Sort
import platform.compat.PlatformApi
import v4.StringUtils

class ReactionMenu(
    val context: Context,
    val listener: ReactionListener,
    manager: WindowManager,
    val container: FrameLayout
) {
    interface ReactionListener {
        fun onReactionSent(text: String, reaction: ReactionEmojiEntry)
    }

    /**
     * These are the slot view ids in display order, where position n shows the nth most frequent
     * emoji. The list needs at least as many ids as the query limit of five.
     */
    val reactionIds: ArrayList<Int> = StringUtils.toArrayList(arrayOf(
        R.id.use_reaction_1, R.id.use_reaction_2, R.id.use_reaction_3,
        R.id.use_reaction_4, R.id.use_reaction_5
    ))
    val popup: ChatPopup

    var emojiSelection: MessageMenu.MessageMenuStatus? = null

    /** Same as [emojiSelection]: the message the menu is open for, set by the room screen. */
    var status: MessageMenu.MessageMenuStatus?
        get() = emojiSelection
        set(value) {
            emojiSelection = value
        }
    var emojiData: MessageMenu? = null
    val reactionList: ArrayList<ReactionEmojiEntry> = ArrayList()

    init {
        val inflater = LayoutInflater.from(context)
        val menuView = inflater.inflate(R.layout.dialog_submenu_message, null)
        popup = ChatPopup(context, menuView)
        // Up to API 29 the size comes from the default display's real size, and newer versions
        // read the current window metrics bounds instead.
        if (Build.VERSION.SDK_INT <= 29) {
            if (manager.defaultDisplay != null) {
                val size = Point()
                manager.defaultDisplay.getRealSize(size)
                popup.maxHeight = size.y
                popup.maxWidth = size.x
            } else {
                val size = Point()
                popup.maxHeight = size.x
                popup.maxWidth = size.y
            }
        } else {
            val windowMetrics = ApiCompatHelper.getCurrentWindowMetrics(manager)
            val bounds = PlatformApi.getWindowMetricsBounds(windowMetrics)
            popup.maxHeight = bounds.height()
            popup.maxWidth = bounds.width()
        }
    }

    /**
     * Slots beyond the number of stored frequent emoji are left untouched, so with three records
     * only the first three ids are refreshed.
     */
    fun updateReactions(reactions: List<ChatMessage.Reaction>) {
        emojiSelection?.let { it.reactions = reactions }
        val emojiRealm = ReactionEmojiRealmObject()
        val realm = RealmFetcher.openRealm()
        val query = realm.where(FrequentlyReactionEmojiRealmObject().javaClass)
        val sortedQuery = query.sort("count", Sort.DESCENDING)
        val limitedQuery = sortedQuery.limit(5L)
        // copyFromRealm detaches the results, which keeps them readable after the realm is closed
        // on the next line.
        val results = realm.copyFromRealm(limitedQuery.findAll())
        realm.close()
        
        // An empty result falls back to an empty list, which leaves every slot unchanged.
        val emojiList: List<FrequentlyReactionEmojiRealmObject> = if (results is List<FrequentlyReactionEmojiRealmObject> && !(results as? List<*>)?.isEmpty()!!) {
            results
        } else {
            ArrayList()
        }
        
        emojiList.forEachIndexed { index, emoji ->
            val rootView = popup.anchorView
            val reactionView = rootView.findViewById<View>(reactionIds[index])
            // A slot counts as already used only when a reaction matches both its emoji tag and
            // the current cid, so reactions from others do not check it.
            val hasReacted = reactions.firstOrNull { reaction ->
                reaction.emojiTag == emoji.tag && reaction.cid == SightApplication.Companion.currentCid()
            } != null
            reactionView.findViewById<CheckableFrameLayout>(R.id.frame_reaction).isChecked = hasReacted
            val ffxvImageView = reactionView.findViewById<ImageView>(R.id.icon_reaction_ffxvi)
            val emojiTextView = reactionView.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)
            // Category 11 entries are shown as an image looked up by a resource name built from
            // the code, and all other categories render the code as emoji text. Visibility 8
            // (GONE) and 0 (VISIBLE) swap which of the two views shows.
            if (emoji.category != 11) {
                val emojiText = CursorUtil.toEmojiText(emoji.code)
                emojiTextView.text = emojiText
                ffxvImageView.visibility = 8
                emojiTextView.visibility = 0
            } else {
                val emojiResName = android.support.v4.media.session.a_2.w("chat_emoji_", emoji.code)
                // If no drawable matches the name, the image view keeps whatever it showed before
                // but is still made visible.
                ResourceUtil.getDrawable(context, emojiResName)?.let { drawable ->
                    ffxvImageView.setImageDrawable(drawable)
                }
                ffxvImageView.visibility = 0
                emojiTextView.visibility = 8
            }
            reactionView.setOnClickListener(CategoryClickListener(8, this, emoji))
        }
    }
}
