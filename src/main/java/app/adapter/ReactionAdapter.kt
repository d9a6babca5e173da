/*
 * Renders reaction buttons, one per key in items, looking up each key's emoji record and its list
 * of reactions in two maps that callers fill. A button is checked when the current character's id
 * appears in that list. It shows either an emoji glyph or a drawable, and shows a count only when
 * more than one reaction exists. Keys in checkedKeys get a pop animation on bind, and clicks pass
 * the emoji record to the listener.
 */
package app.adapter

import address.book.ViewAnimations
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji2.widget.EmojiTextView
import app.chat.ChatMessage
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CheckableRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import dc.CursorUtil

class ReactionAdapter(val context: Context, val listener: ReactionListener) : BaseAdapter() {

    interface ReactionListener {
        fun onReactionClicked(reaction: ReactionEmojiRealmObject)
    }

    /**
     * Keys in display order; a key must also be present in reactionsByKey and reactionListsByKey
     * for its button to be bound.
     */
    val items = arrayListOf<String>()
    val reactionsByKey = hashMapOf<String, ReactionEmojiRealmObject?>()
    val reactionListsByKey = hashMapOf<String, MutableList<ChatMessage.Reaction>>()
    /**
     * Keys whose icon animates the next time their button is bound.
     */
    var checkedKeys: List<String> = arrayListOf()
    val groupedReactions = linkedMapOf<String, MutableList<ReactionEmojiRealmObject?>>()
    /**
     * Read once when the adapter is built and compared with each reaction's cid.
     */
    val myCharacterId: String = SightApplication.getMyCharacterId()

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(p0: Int): Any {
        return items[p0]
    }

    override fun getView(position: Int, _view: View?, parent: ViewGroup?): View {

        val key = items[position]
        val reactions = reactionListsByKey[key]
        val reaction = reactionsByKey[key]


        // Recycled views are reused as they are, and the view is cast to CheckableRelativeLayout
        // below, so any other view type would throw.
        val view = _view ?: LayoutInflater.from(context).inflate(R.layout.column_reaction_button, parent, false)

        // A key missing from either map returns the view without binding, which on a recycled view
        // leaves the previous key's content.
        if (reaction == null) return view
        if (reactions == null) return view

        val viewVh = view as CheckableRelativeLayout

        val mine = reactions.firstOrNull { it.cid == myCharacterId }

        viewVh.isChecked = mine != null

        viewVh.setOnClickListener { listener.onReactionClicked(reaction) }

        val iconImage = viewVh.findViewById<ImageView>(R.id.icon_reaction_ffxvi)
        val iconEmoji = viewVh.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)
        val countView = viewVh.findViewById<LinearLayout>(R.id.view_reaction_count)

        // Category 11 is drawn from an app drawable, every other category as emoji text
        if (reaction.category != 11) {
            if (iconEmoji != null) {
                iconEmoji.setText(CursorUtil.toEmojiText(reaction.code))
                iconImage?.visibility = View.GONE
                iconEmoji.visibility = View.VISIBLE
            } else {
                // Without an emoji view the image is still hidden, so the button has no icon.
                iconImage?.visibility = View.GONE
            }
        } else {
            // The drawable is looked up by a name built from the code, and the image is only
            // replaced when that lookup resolves; it is made visible either way.
            val resId = ResourceUtil.getDrawable(context, "chat_emoji_" + reaction.code)
            resId?.let { iconImage?.setImageDrawable(it) }
            iconImage?.visibility = View.VISIBLE
            iconEmoji?.visibility = View.GONE
        }

        val textView = viewVh.findViewById<TextView>(R.id.txt_reaction_count)

        textView?.apply {
            // Counts above 99 are capped: 150 reactions format the badge string with "99", while
            // 42 shows "42".
            this.text = if (reactions.size > 99)
                ResourceUtil.formatString(this@ReactionAdapter.context, "format_badge_over_num", listOf("99"))
            else
                reactions.size.toString()
        }

        // A single reaction shows no count, so the count stays hidden for 1 and appears from 2
        // onward.
        countView?.visibility = if (reactions.size > 1) View.VISIBLE else View.GONE

        // The pop targets whichever icon view the category made visible above.
        if (!checkedKeys.contains(key)) return view

        if (reaction.category != 11) {
            ViewAnimations.animatePop(iconEmoji)
        } else {
            ViewAnimations.animatePop(iconImage)
        }

        return view
    }

    /**
     * Ids are positions, so they do not stay with a key when items changes.
     */
    override fun getItemId(p0: Int): Long {
        return p0.toLong()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
