/*
 * Builds a single-choice settings dialog: an AlertDialog with a transparent window holding an
 * optional title and a list of options. createDialog inflates the layout, sets the title, then
 * attaches a SettingOptionAdapter whose selection closes the dialog and hands the chosen option to
 * onSelected.
 */
package app.ui2

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SettingOptionAdapter
import app.adapter.SettingOptionAdapter.Option
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class SettingDialogBuilder(
    private val context: Context,
    private val titleRes: Int?,
    private val items: ArrayList<Option>,
    private val selectedItem: Option?,
    private val onSelected: ((Option) -> Unit)?
) {
    fun createDialog(): AlertDialog {
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_setting, null) as LinearLayout
        val builderMessage = AlertDialog.Builder(context)
        builderMessage.setView(layout)
        val dialog = builderMessage.create()
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        layout.findViewById<TextView>(R.id.txt_title).run {
            when (titleRes) {
                // With no title resource the title view is removed from layout rather than left
                // blank.
                null -> visibility = View.GONE
                else -> {
                    setText(titleRes)
                    visibility = View.VISIBLE
                }
            }
        }

        layout.findViewById<RecyclerView>(R.id.recycler_setting).run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // Without a selected item the dialog is returned with no adapter, so the list is empty
            // and nothing can be chosen.
            if (selectedItem == null) return dialog
            val adapter = SettingOptionAdapter(this@SettingDialogBuilder.context, selectedItem, object : SettingOptionAdapter.OptionSelectedListener {
                override fun onOptionSelected(option: Option) {
                    // The dialog is dismissed before the callback is invoked, so the callback runs
                    // after the dialog has started closing.
                    dialog.dismiss()
                    onSelected?.invoke(option)
                }
            })
            this.adapter = adapter
            adapter.setItems(items)
        }

        return dialog
    }
}
