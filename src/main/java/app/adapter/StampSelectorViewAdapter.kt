/*
 * Shows stamp groups as rows, each with a title and a fully expanded grid of stamps. Rows come
 * from the StampCategory entries in the BaseListAdapter items. Each row's stamps are read from
 * stampsByPosition and handed to a fresh StampAdapter. The selection listener passed in is
 * forwarded to every grid, so a tap in any group reaches the same OnStampSelectedListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.error.Stamp
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.ArrayList

class StampSelectorAdapter(
    private val context: Context,
    private val listener: OnStampSelectedListener,
) : BaseListAdapter(ArrayList()) {

    interface OnStampSelectedListener {
        fun onStampSelected(view: View, stamp: Stamp)
    }

    class StampCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.txt_stamp_group)
        val stampList: ExpandableGridView = view.findViewById(R.id.expandable_stamp_list)
    }

    data class StampCategory(
        val id: Int,
        val title: String
    )

    var categories: List<StampCategory> = ArrayList()

    /**
     * Keyed by row position, so its entries must be filled in the same order as the category
     * items, e.g. stamps for the third row under key 2.
     */
    val stampsByPosition = linkedMapOf<Int, List<Stamp>>()

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(context).inflate(R.layout.row_stamp_group, parent, false).let {
            StampCategoryViewHolder(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unchecked cast: any other holder type throws ClassCastException.
        holder as StampCategoryViewHolder

        // Stamps are looked up in stampsByPosition by adapter position, not by category key. A
        // position with no entry shows an empty grid.
        val category = super.items[position] as StampCategory
        holder.titleText.text = category.title

        val grid = holder.stampList
        grid.setExpanded(true)

        // A new StampAdapter is created on each bind. Its stamps are cleared first so the grid
        // holds only this position's stamps.
        val stampCategory = StampAdapter(context, listener)
        stampCategory.stamps.apply {
            clear()
            stampsByPosition[position]?.let {
                addAll(it)
            }
        }
        // The grid adapter is notified before it is attached, so the grid starts with the filled
        // list.
        stampCategory.notifyDataSetChanged()
        grid.adapter = stampCategory
    }
}
