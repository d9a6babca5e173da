/*
 * Lists past market search texts in a RecyclerView, each row with a row click handler and a delete
 * icon handler. Rows come from the inherited items list. Each bind hands both handlers the row's
 * entry through one holder, and dividers are drawn between rows but not after the last.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model2.SearchHistoryDto as SearchHistory
import app.ui.listeners.OnClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import kotlin.jvm.internal.Ref

class SearchHistoryAdapter(private val context: Context, val listener: SearchHistoryListener) : BaseListAdapter(ArrayList<SearchHistory>() as MutableList<Any?>) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.row_market_search_history, parent, false)
        // The view holder is a nested class, not inner, so it holds no reference to the adapter.
        return SearchHistoryAdapter.SearchHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SearchHistoryAdapter.SearchHistoryViewHolder
        // Both click handlers read the entry through this shared reference
        val entryRef = Ref.ObjectRef<SearchHistory>()
        val entry = this.items.get(position) as SearchHistory
        entryRef.element = entry
        vh.itemText.text = entry.searchText
        // The row and the delete icon get different dispatcher classes that read the same
        // entryRef, and each bind replaces both listeners on the recycled view.
        val clickListener = ClickDispatcher2(0, this, entryRef)
        vh.itemView.setOnClickListener(clickListener)
        val deleteListener = OnClickDispatcher(29, this, entryRef)
        vh.deleteIcon.setOnClickListener(deleteListener)
        val lastIndex = this.items.size - 1
        // With 3 items lastIndex is 2, so only position 2 hides its divider.
        vh.divider.visibility = if (position != lastIndex) View.VISIBLE else View.GONE
    }

    //region <SearchHistoryViewHolder>

    class SearchHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemText: QUANEFENTextView = itemView.findViewById(R.id.txt_item)
        val deleteIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_delete)
        val divider: View = itemView.findViewById(R.id.divider)

        init {
            // The history icon is looked up but not kept
            val historyIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_history)
        }
    }

    //endregion
    //region <SearchHistoryListener>

    interface SearchHistoryListener {
        fun onHistoryItemSelected(item: SearchHistory)
        fun onHistoryItemDeleted(item: SearchHistory)
    }

    //endregion
}
