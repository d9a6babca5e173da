/*
 * Shows reaction emojis as a RecyclerView of titled groups, each holding a grid of emoji cells.
 * Every outer item is an EmojiCategory, and emojisByGroup gives the emojis for the group at the
 * same adapter position. Each bind builds a new EmojiGridAdapter and fills its list from that map.
 * Each cell picks emoji text or a named drawable by its category, and its clicks go through a
 * ClickDispatcher2 built with the cell's entry. Callers must fill emojisByGroup under the same
 * position keys as the items.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.emoji2.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ReactionEmojiEntry
import app.error.EmojiCategory
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import dc.CursorUtil
import java.util.ArrayList
import java.util.HashMap

class EmojiGroupAdapter(
    private val context: Context,
    val listener: OnEmojiClickListener
) : SectionedListAdapter(ArrayList()) {

    /**
     * The default of 8 is always replaced in init by the resource integer, so the resource decides
     * the column count.
     */
    var columnCount = 8
    var emojiGroups = mutableListOf<EmojiCategory>()
    val emojisByGroup = HashMap<Int, List<ReactionEmojiEntry>>()

    init {
        columnCount = SightApplication.instance.getApplicationContext().getResources().getInteger(R.integer.reaction_emoji_grid)
    }

    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: ReactionEmojiEntry)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.row_reaction_group,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item at each position must be a non-null EmojiCategory, or this line throws.
        val entry = items[position]!! as EmojiCategory
        val gHolder = holder as GroupViewHolder

        gHolder.titleView.text = ResourceUtil.ResourceHelper.formatString(context, entry.name, null)

        gHolder.emojiGrid.setExpanded(true)
        gHolder.emojiGrid.numColumns = columnCount

        // A fresh grid adapter is made on every bind, so no emoji list carries over from an
        // earlier bind of this holder.
        val groupListAdapter = EmojiGridAdapter(context, listener)
        gHolder.emojiGrid.setAdapter(groupListAdapter)

        // The lookup is by adapter position, not by category. A missing key leaves the grid empty.
        // For example, emojis stored under key 2 show in the third group.
        val emojis = emojisByGroup[position]
        val dataset = groupListAdapter.emojis
        dataset.clear()
        if (emojis != null) {
            dataset.addAll(emojis)
        }
        groupListAdapter.notifyDataSetChanged()
    }

    internal class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: QUANEFENTextView = itemView.findViewById(R.id.txt_reaction_group)
        val emojiGrid: ExpandableGridView = itemView.findViewById(R.id.grid_reaction_list)
    }

    /**
     * Lays out one cell per emoji in a group's grid and sends each cell's click to a
     * ClickDispatcher2 built with this adapter and the entry.
     */
    class EmojiGridAdapter(
        private val context: Context,
        val listener: OnEmojiClickListener
    ) : BaseAdapter() {

        val emojis = mutableListOf<ReactionEmojiEntry>()
        override fun getCount(): Int {
            return emojis.size
        }

        override fun getItem(index: Int): Any {
            return emojis[index]
        }

        override fun getItemId(index: Int): Long {
            return index.toLong()
        }

        override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
            val entry = emojis[index]
            val category = entry.category

            var col = convertView
            // The layout is picked from the category only when a cell is inflated; a recycled cell
            // keeps the layout it was made with.
            if (col == null) {
                col = LayoutInflater.from(context).inflate(
                    if (category != 11) { R.layout.column_reaction_emoji } 
                    else { R.layout.column_reaction_quanefen },
                    parent, false
                )
            }

            // category 11 is shown as an image from the chat_emoji_ drawables, the rest as emoji text
            if (category != 11) {
                val emojiView = col!!.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)
                emojiView.text = CursorUtil.toEmojiText(entry.code)
            } else {
                val icon = col!!.findViewById<ImageView>(R.id.icon_reaction_ffxvi)
                // The drawable is looked up by a name built from the code, so code 5 looks up
                // "chat_emoji_5". If nothing is found, the image view is left unchanged.
                ResourceUtil.ResourceHelper.getDrawable(context, "chat_emoji_${entry.code}")?.apply {
                    icon.setImageDrawable(this)
                }
            }

            col.setOnClickListener(ClickDispatcher2(2, this, entry))

            return col
        }
    }
}
