/*
 * Binds AppDataItem entries into rows that show either a delete-style or a warning-style label,
 * chosen by the item's action. onCreateViewHolder inflates row_delete_app_data for every view
 * type, and onBindViewHolder switches which icon and which text view of that one layout are
 * visible.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.error.AppDataItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Starts with an empty list; the rows bound are read from the inherited items list.
 */
class DeleteAppDataAdapter(val context: Context) : SectionedListAdapter(ArrayList()) {

    inner class DeleteViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        val deleteIcon: QUANEFENAppIcon = rowView.findViewById(R.id.icon_delete)
        val warningIcon: QUANEFENAppIcon = rowView.findViewById(R.id.icon_warning)
        val labelText: TextView = rowView.findViewById(R.id.txt_label)
        val warningLabelText: TextView = rowView.findViewById(R.id.txt_label_warning)
        val divider: View = rowView.findViewById(R.id.divider)
    }

    override fun onBindViewHolder(
        binding: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Any other holder type, or any item that isn't an AppDataItem, is skipped and the row
        // keeps whatever it showed before.
        val viewHolder = binding as? DeleteViewHolder ?: return
        val data = items.get(position) as? AppDataItem ?: return
        // An action other than the three listed matches no branch, so a reused row keeps the
        // visibility from its previous bind.
        when (data.action) {
            "delete" -> {
                viewHolder.deleteIcon.isVisible = true
                viewHolder.warningIcon.isVisible = false
                viewHolder.labelText.isVisible = true
                viewHolder.warningLabelText.isVisible = false
                viewHolder.labelText.text = labelText(data.label)
                // The divider is hidden only on the last row: with 3 items, positions 0 and 1 show
                // it and position 2 doesn't.
                viewHolder.divider.isVisible = position != (items.lastIndex)
            }

            "warning",
            "keep" -> {
                // "warning" and "keep" rows share this look, and neither ever shows a divider.
                viewHolder.deleteIcon.isVisible = false
                viewHolder.warningIcon.isVisible = true
                viewHolder.labelText.isVisible = false
                viewHolder.warningLabelText.isVisible = true
                viewHolder.divider.isVisible = false
                viewHolder.warningLabelText.text = labelText(data.label)
            }

        }
    }

    /**
     * The label goes to ResourceUtil.formatString with null arguments, so the text shown is
     * whatever that returns for the raw label.
     */
    private fun labelText(label: String) = ResourceUtil.formatString(context, label, null)

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(context)
        val rowView = from.inflate(
            R.layout.row_delete_app_data,
            parent,
            false
        )
        return DeleteViewHolder(rowView = rowView)
    }
}
