/*
 * Spinner adapter that shows the left button of a row only for the entry that matches a chosen
 * index, applying the same rule to both the dropdown rows and the selected-item view. Callers set
 * index, and each later bind of a LabeledValue item compares it through matchesId.
 */
package app.adapter

import android.content.Context
import android.view.View
import app.binding.SpinnerDropdownItemBinding
import app.binding.SpinnerSelectedItemBinding
import app.status.LabeledValue
import app.adapter.IconSpinnerAdapter as BaseDropDownAdapter
import app.adapter.TextItem as DropDownItem

class ConditionalVisibilityAdapter constructor(context: Context, list: ArrayList<DropDownItem>) :
    BaseDropDownAdapter(context, list) {
    /**
     * Compared against each entry by matchesId; changing it affects only rows bound afterwards,
     * since nothing here refreshes the list.
     */
    var index: Int = 0

    override fun hideLeftButton(holder: SpinnerDropdownItemBinding, item: DropDownItem) {
        // Items that are not LabeledValue return here and leave the button's visibility untouched.
        val entry = item as? LabeledValue ?: return
        val isVisible = entry.matchesId(index)
        if (!isVisible) {
            holder.leftButton.visibility = View.GONE
            return
        } else {
            holder.leftButton.visibility = View.VISIBLE
        }
    }

    override fun hideSelectedButton(holder: SpinnerSelectedItemBinding, item: DropDownItem) {
        val entry = item as? LabeledValue ?: return
        val isVisible = entry.matchesId(index)

        if (!isVisible) {
            holder.leftButton.visibility = View.GONE
            return
        } else {
            holder.leftButton.visibility = View.VISIBLE
        }
    }
}
