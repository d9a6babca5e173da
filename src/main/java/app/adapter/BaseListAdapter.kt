package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the list adapters: holds the rows in [items] and counts them. Subclasses create their
 * holders in [onCreateViewHolder] with the RecyclerView as parent.
 */
abstract class BaseListAdapter(items: List<Any?> = ArrayList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField val items: MutableList<Any?> = ArrayList(items)

    /** Guards [items] while a caller clears or refills them. */
    val lock = Any()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent as RecyclerView, viewType)

    /** The adapter's parent is always the RecyclerView it is attached to. */
    open fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        throw IllegalStateException("${javaClass.name} creates no view holders")

    override fun getItemCount(): Int = items.size

    /** The row at [position]. */
    fun getItem(position: Int): Any? = items[position]

    /** Replaces the rows with [items] and redraws the list. */
    open fun setItems(items: List<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** Redraws every row from the current [items]. */
    fun refreshItems() {
        notifyDataSetChanged()
    }
}
