/*
 * Shows Setting options as radio rows inflated from row_dialog_setting; a row is checked when its
 * value matches the selected setting's value. Tapping a row passes its Setting to the listener's
 * onSettingSelected.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.DialogResultListener
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class SettingListAdapter(private val context: Context,
                         var selected: Setting,
                         val listener: DialogResultListener
) : BaseListAdapter(ArrayList()) {

    interface SettingListener {
        fun onSettingSelected(setting: Setting)
    }

    /**
     * equals compares this value with the other object itself, not with the other's value: a
     * Setting with value 2 equals the plain 2.
     */
    class Setting(val label: String, val settingId: Int, val value: Any) {
        override fun equals(other: Any?): Boolean {
            return value == other
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_dialog_setting, parent, false)
        return SettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SettingViewHolder
        val item = items[position] as Setting
        // Uses that equals: item value 2 against selected.value 2 checks the row.
        val isSelected = item == selected.value
        viewHolder.radioButton.isChecked = isSelected
        viewHolder.labelView.text = item.label
        // Tapping neither changes selected nor rebinds; the check moves only when the caller
        // updates selected and the rows are bound again.
        viewHolder.rowView.setOnClickListener { listener.onSettingSelected(item) }
    }

    inner class SettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rowView = itemView.findViewById<LinearLayout>(R.id.view_setting)
        val radioButton = itemView.findViewById<RadioButton>(R.id.btn_selected)
        val labelView = itemView.findViewById<TextView>(R.id.txt_label)
    }
}
