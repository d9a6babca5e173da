/*
 * Binds setting options as radio-button rows and checks the row whose value matches the current
 * option. Every row is inflated from one layout regardless of view type. Each bind attaches a
 * fresh ClickRouter with kind 3, the row's option and this adapter, replacing any listener left on
 * a recycled row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class SettingOptionAdapter(
    val context: Context,
    val currentOption: Option,
    val listener: OptionSelectedListener?
) : SectionedListAdapter(ArrayList()) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_dialog_setting, parent, false)
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as OptionViewHolder
        val option = items[position] as? Option
        // A row is checked only when its item is an Option whose value equals currentOption's;
        // Kotlin == treats two nulls as equal, so a null-valued option matches a null current
        // value.
        val selected = option != null && option.value == currentOption.value

        vh.radioButton.isChecked = selected
        // When the item here is not an Option, the label is cleared and the button left unchecked.
        vh.labelView.text = option?.label

        vh.container.setOnClickListener(ClickRouter(3, option, this))
    }

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: LinearLayout = view.findViewById(R.id.view_setting)
        val radioButton: RadioButton = view.findViewById(R.id.btn_selected)
        val labelView: TextView = view.findViewById(R.id.txt_label)
    }

    /**
     * value is what selection compares against; label is only displayed.
     */
    class Option(val value: String?, val label: String)

    interface OptionSelectedListener {
        fun onOptionSelected(option: Option)
    }
}
