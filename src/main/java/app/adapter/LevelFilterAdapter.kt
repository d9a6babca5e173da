/*
 * Shows a list of level values as "N+" labels. The label whose level equals selectedLevel gets the
 * active colour. Each row's click goes to a ClickDispatcher with code 4, this adapter and that
 * level. LevelFilterListener is the callback interface the adapter keeps.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * レベルフィルタのアダプタ
 */
class LevelFilterAdapter(val context: Context, val listener: LevelFilterListener) : SectionedListAdapter(ArrayList()) {

    /**
     * When null, no row matches, so every label uses the base colour.
     */
    var selectedLevel: Int? = null
    val enabled = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? LevelFilterViewHolder
        val viewItem = items[position] as? Int
        // Example: item 50 shows "50+".
        viewHolder?.label?.text = "${viewItem}+"

        viewHolder?.itemView?.setOnClickListener(ClickDispatcher(4, this, viewItem))

        // The colour is looked up by key name through ResourceUtil; the active key is used only
        // when this row's level equals selectedLevel.
        viewHolder?.label?.setTextColor(ResourceUtil.getColor(context, if (enabled) {
            if (viewItem == selectedLevel) "ItemCategoryIconActiveColor" else "ItemCategoryIconBaseColor"
        } else {
            "ItemCategoryIconDisableColor"
        }))

        viewHolder?.itemView?.setEnabled(enabled)
    }

    override fun onCreateViewHolder(parent: RecyclerView, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_venture_task_list_level_filter, parent, false)
        return LevelFilterViewHolder(view)
    }

    interface LevelFilterListener {
        fun onLevelChanged(level: Int)
    }

    inner class LevelFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.txt_filter)
    }
}
