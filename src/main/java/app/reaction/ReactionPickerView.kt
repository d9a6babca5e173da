/*
 * Builds a reaction picker over an existing layout. At construction it reads emoji categories from
 * the database, adds one header column per category and fills the adapter with each category's
 * emojis, keyed by position in the category list. The constructor's order matters: loading
 * category 1 reads the adapter's column count, so the adapter must exist first. Emoji clicks
 * arrive through onEmojiClick and are forwarded to the listener with the current post's uuid, but
 * only while a post is set. refreshFrequentReactions reloads the frequent-emoji slot in place,
 * using the position recorded during loading.
 */
package app.reaction

import android.content.Context
import android.support.v4.media.session.a_2
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.EmojiGroupAdapter
import app.chat.ChatMessage
import app.chat.ReactionEmojiEntry
import app.dbloader.ReactionDao
import app.emoji.EmojiUsageTracker
import app.error.EmojiCategory
import app.listeners.MultiActionClickListener2 as MultiActionClickListener
import app.message.DatabaseHelper
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SmoothScrollingRecyclerView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import io.realm.Sort

class ReactionPickerView(
    val context: Context,
    val listener: ReactionPickerListener,
    layout: FrameLayout,
) : EmojiGroupAdapter.OnEmojiClickListener {
    /**
     * The post the picker reacts to. While it is null, emoji clicks are dropped.
     */
    var post: ChatMessage? = null

    var reactionHeader: LinearLayout
    lateinit var reactionView: SmoothScrollingRecyclerView
    val layoutManager: LinearLayoutManager
    lateinit var adapter: EmojiGroupAdapter


    val repository = EmojiUsageTracker()
    /**
     * Categories in the order the database returned them. Positions in this list serve as the
     * header indices and as the keys of the adapter's emoji map.
     */
    val group: List<EmojiCategory>

    // 常用表情分类（id 为 1）在列表中的位置
    var selectedIndex = 0

    val postLayout: View = layout.findViewById(R.id.layout_post)
    val characterImage: ImageView = layout.findViewById(R.id.img_character)
    val characterNameText: TextView = layout.findViewById(R.id.txt_character_name)
    val messageText: QUANEFENTextView = layout.findViewById(R.id.txt_message)

    /** The names the room screen uses for the quoted post's views and the post itself. */
    val messageView: View get() = postLayout
    val messageName: TextView get() = characterNameText
    val massageImage: ImageView get() = characterImage
    /**
     * Alias for post. Reading or writing it goes straight through to post.
     */
    var message: ChatMessage?
        get() = post
        set(value) {
            post = value
        }

    init {
        val applicationContext = SightApplication.instance.applicationContext
        val reactionDao = ReactionDao()

        // 在事务中读取表情分类
        val manager = DatabaseHelper.getInstance(applicationContext, "sight.sqlite")
        val categories = if (manager != null) {
            // The handle returned here is used inside a transaction. It is marked successful only
            // after the read succeeds, and the transaction is ended in finally even if the read
            // throws.
            val database = a_2.p(manager, manager.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                reactionDao.readReactionEmojiCategory(database).also {
                    database.setTransactionSuccessful()
                }
            } finally {
                database.endTransaction()
            }
        } else {
            null
        }
        group = categories!!

        reactionHeader = layout.findViewById(R.id.layout_reaction_header)

        group.forEachIndexed { index, line ->
            val child = LayoutInflater.from(context).inflate(R.layout.column_reaction_header, null)
            child.findViewById<QUANEFENAppIcon>(R.id.icon_reaction_header).text =
                ResourceUtil.formatString(context, "ICON_${line.iconName}", null)
            // 添加点击监听
            child.setOnClickListener(MultiActionClickListener(index, 2, this))
            reactionHeader.addView(child)
        }
        // At start only the first header shows its selection line, whichever category holds the
        // frequent emojis.
        updateHeaderSelection(0)

        // 初始化列表
        reactionView = layout.findViewById(R.id.expandable_reaction_list)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        reactionView.layoutManager = layoutManager

        // 初始化 Adapter
        adapter = EmojiGroupAdapter(context, this)
        reactionView.adapter = adapter

        // 加载数据 -> 根据 group 加载 Map
        val initialData = mutableMapOf<Int, MutableList<ReactionEmojiEntry>>()

        // This must run after the adapter is assigned, because loadReactions(1) reads
        // adapter.columnCount and would otherwise hit the uninitialized lateinit property. If
        // several categories have id 1, the last one sets selectedIndex; if none does, it stays 0.
        group.forEachIndexed { index, line ->
            if (line.id == 1) {
                selectedIndex = index
            }
            initialData[index] = loadReactions(line.id)
        }

        // Registered once. The listener removes itself on the first layout pass.
        reactionView.addOnLayoutChangeListener(ReactionLayoutListener(this))

        // The map is cleared and then refilled, so no entries from an earlier load remain next to
        // the new positions.
        adapter.emojisByGroup.clear()
        adapter.emojisByGroup.putAll(initialData)
        adapter.emojiGroups = group.toMutableList()
        adapter.setItems(group)
    }

    fun refreshFrequentReactions() {
        val index = selectedIndex
        // Replaces only the slot at selectedIndex with fresh counts. If no category had id 1, slot
        // 0 is overwritten with frequent emojis.
        adapter.emojisByGroup[index] = loadReactions(1)
        adapter.setItems(adapter.emojiGroups)
        adapter.notifyDataSetChanged()
    }

    fun updateHeaderSelection(position: Int) {
        val count = reactionHeader.childCount
        // Example: with three headers and position 1, only the second column's line is VISIBLE.
        // The others use INVISIBLE, which keeps their space so the headers don't shift.
        for (i in 0 until count) {
            val child = reactionHeader.getChildAt(i)
            val select = child.findViewById<LinearLayout>(R.id.layout_select_line)
            select.visibility = if (i == position) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    override fun onEmojiClick(item: ReactionEmojiEntry) {
        post?.let {
            listener.onReactionSent(it.uuid, item)
        }
    }

    // 分类 1 为常用表情，按使用次数取前两行；其余按分类读取
    fun loadReactions(group: Int): ArrayList<ReactionEmojiEntry> {
        val box = ArrayList<ReactionEmojiEntry>()
        when (group) {
            1 -> {
                // Two rows' worth of emojis. With 8 columns the query is limited to 16, highest
                // count first.
                val ext = adapter.columnCount * 2
                val frequent = repository.frequentEmojiCache
                val query = frequent.getQuery().sort("count", Sort.DESCENDING).limit(ext.toLong())
                frequent.query = query
                val found = frequent.fetchAll()
                // A null or empty result gives an empty list, so the category still gets an empty
                // entry rather than none.
                val items = if (found.isNullOrEmpty()) {
                    ArrayList<FrequentlyReactionEmojiRealmObject>()
                } else {
                    found as MutableList<FrequentlyReactionEmojiRealmObject>
                }
                box += items.map {
                    ReactionEmojiEntry(it)
                }
            }

            else -> {
                val emojis = repository.emojiCache
                // Other categories are matched on the category field and sorted by ascending
                // displayOrder, with no limit.
                val query = emojis.getQuery().equalTo("category", group)
                    .sort("displayOrder", Sort.ASCENDING)
                emojis.query = query
                val found = emojis.fetchAll()
                val items = if (found.isNullOrEmpty()) {
                    ArrayList<ReactionEmojiRealmObject>()
                } else {
                    found as MutableList<ReactionEmojiRealmObject>
                }
                box += items.map {
                    ReactionEmojiEntry(it)
                }
            }
        }
        // A new list is built on every call, and callers store it directly in the adapter's map.
        return box
    }

    fun interface ReactionPickerListener {
        fun onReactionSent(uuid: String, reaction: ReactionEmojiEntry)
    }
}
