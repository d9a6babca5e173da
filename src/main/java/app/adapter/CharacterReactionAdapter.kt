/*
 * Shows one row per character, with a portrait and name or a masked placeholder, and under it a
 * wrapping grid of the reactions that character gave. The outer onBindViewHolder casts each entry
 * of the base class's items to CharacterReactionData and fills the header. It then copies the
 * reactions into the nested ReactionListAdapter owned by that row's CharacterViewHolder, which
 * binds each reaction to an EmojiViewHolder. Because each row holder keeps its own inner adapter
 * and lists, rebinding a recycled row replaces the previous character's reactions rather than
 * sharing them across rows.
 */
package app.adapter

import address.book.ImageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji2.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import dc.CursorUtil
import app.ui.ReactionCharacterListFragment.CharacterReactionData
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** 人物ごとのリアクションのリストです。 */
class CharacterReactionAdapter(
    val context: Context,
    listener: CollectionListener
) : BaseListAdapter(ArrayList()) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CharacterViewHolder

        val item = items[position] as CharacterReactionData
        val character = item.character

        // A blocked or blacklisted character gets a masked name, a status glyph, and half opacity;
        // the icon is the block glyph when isBlocked is true and the blacklist glyph otherwise.
        // The else branch hides the glyph and restores full opacity, which a recycled holder needs
        // after showing a masked character.
        val localUserDeleted = character.isBlockedOrBlackList()
        if (localUserDeleted) {
            // Placeholder portrait for a hidden character
            holder.characterImage.setImageResource(R.drawable.img_character_noimage)
            holder.nameText.text = ResourceUtil.formatString(context, "common_mask_character", null)
            holder.statusIcon.setText(
                if (character.isBlocked) R.string.ICON_app_block
                else R.string.ICON_app_black
            )
            holder.statusIcon.visibility = View.VISIBLE
            holder.characterImage.alpha = 0.5F
            holder.nameText.alpha = 0.5F
        }
        else {
            holder.nameText.text = character.characterName
            val portrait = character.portrait
            val dataCache = SightDataCache.instance
            // Fall back to the default format when no value is stored
            var faceUrlFormat = dataCache.getGameString("IMG_CHARACTER_FACE")
            // The game string is tried first; only when it comes back empty is the general string
            // with the same key used as the URL format.
            if (faceUrlFormat.isEmpty()) {
                faceUrlFormat = dataCache.getString("IMG_CHARACTER_FACE")
            }
            // The portrait and the stored image-update time are the format arguments, in that
            // order, so a new update time yields a different image URL for the same portrait.
            val formatParams = listOf(
                portrait,
                SettingUtil.getCharacterImageUpdatedTime().toString()
            )
            ImageUtil.loadCharacterImage(
                holder.characterImage,
                ResourceUtil.formatString(
                    context,
                    faceUrlFormat,
                    formatParams
                )
            )
            holder.statusIcon.visibility = View.GONE
            holder.characterImage.alpha = 1.0F
            holder.nameText.alpha = 1.0F
        }

        // A fresh layout manager is built on every bind, laying reactions out left to right and
        // wrapping onto new lines when a row is full.
        val characterLayoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            // Only relayout when the value actually changes
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.STRETCH
        }
        with(holder.reactionsList) {
            this.layoutManager = characterLayoutManager
            adapter = holder.reactionAdapter
        }

        // reactionItems is cleared and refilled from the item's reaction list, so an empty list
        // leaves the row with no reactions.
        holder.reactionItems.run {
            clear()
            item.reactionList.map { add(it) }
        }
        // The inner adapter's list is replaced wholesale, so a full notifyDataSetChanged is used
        // rather than per-item notifications.
        holder.reactionAdapter.run {
            reactions.run {
                clear()
                addAll(holder.reactionItems)
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(context).run {
            CharacterViewHolder(
                inflate(R.layout.row_message_reaction_collection, parent, false)
            )
        }

    inner class CharacterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val characterImage: ImageView = view.findViewById(R.id.img_character)

        val nameText: QUANEFENTextView = view.findViewById(R.id.txt_name)

        val statusIcon: TextView = view.findViewById(R.id.icon_status)

        val reactionsList: RecyclerView = view.findViewById(R.id.recycler_reactions)

        /**
         * Each row holder owns its adapter and backing list, so reaction data never leaks between
         * rows.
         */
        val reactionAdapter = ReactionListAdapter()
        val reactionItems = arrayListOf<ReactionEmojiRealmObject?>()
    }

    inner class EmojiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val iconFrame: FrameLayout = view.findViewById(R.id.view_reaction_icon)
        }

        /**
         * Both views are nullable and accessed with safe calls, so a layout lacking either one
         * still binds without failing.
         */
        val iconImage: ImageView? = view.findViewById(R.id.icon_reaction_ffxvi)
        val emojiText: EmojiTextView? = view.findViewById(R.id.icon_reaction_emoji)
    }

    /**
     * Declared inner so that binding can use the outer adapter's context to look up drawables by
     * name.
     */
    inner class ReactionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val reactions = arrayListOf<ReactionEmojiRealmObject?>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            LayoutInflater.from(parent.context).run {
                EmojiViewHolder(inflate(R.layout.flexbox_item_reaction, parent, false))
            }

        override fun getItemCount(): Int = reactions.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as EmojiViewHolder
            // Both views are cleared before binding so a recycled holder never keeps the previous
            // reaction's image or text.
            holder.iconImage?.setImageDrawable(null)
            holder.emojiText?.text = ""
            // A null entry is skipped, and the view is left empty.
            val reaction = reactions[position] ?: return
            // Category 11 is shown as a drawable named after the code, and the image stays empty if
            // that drawable is missing. Every other category is shown as emoji text.
            if (reaction.category == 11) {
                ResourceUtil.getDrawable(context, "chat_emoji_${reaction.code}")?.let {
                    holder.iconImage?.setImageDrawable(it)
                }
            } else {
                holder.emojiText?.text = CursorUtil.toEmojiText(reaction.code)
            }
        }
    }

    interface CollectionListener
}
