/*
 * A spinner adapter over TextItems that inflates a new binding for every row, both for the closed
 * spinner and for drop-down rows, without reusing convertView. getView records the spinner's
 * current selected position in selectedIndex. getDropDownView then shows the radio-on icon only
 * for that row and radio-off for every other row, so the drop-down depends on getView having run.
 * Subclasses may override the two open hooks, which by default hide a button on each row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.binding.SpinnerDropdownItemBinding
import app.binding.SpinnerSelectedItemBinding
import com.quanefen.sight.common.util.ResourceUtil

open class IconSpinnerAdapter(
    context: Context,
    items: List<TextItem>
) : ArrayAdapter<TextItem>(context, 0, items) {

    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Until getView first runs it stays -1, so no drop-down row shows the radio-on icon.
     */
    var selectedIndex: Int = -1

    final override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = SpinnerDropdownItemBinding.inflate(inflater, parent, false)
        // A null item gives back the empty inflated row without filling it.
        val item = getItem(position) ?: return binding.root
        binding.label.text = item.text
        val key = if (position == selectedIndex) "ICON_app_form_radio_on" else "ICON_app_form_radio_off"
        binding.radioIcon.text = ResourceUtil.ResourceHelper.formatString(context, key, null)
        hideLeftButton(binding, item)
        return binding.root
    }

    final override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // When the parent is not an AdapterView, the position being drawn is taken as the
        // selection.
        selectedIndex = (parent as? AdapterView<*>)?.selectedItemPosition ?: position
        val binding = SpinnerSelectedItemBinding.inflate(inflater, parent, false)
        val item = getItem(position) ?: return binding.root
        binding.label.text = item.text
        hideSelectedButton(binding, item)
        return binding.root
    }

    open fun hideLeftButton(binding: SpinnerDropdownItemBinding, item: TextItem) {
        binding.leftButton.visibility = View.GONE
    }

    open fun hideSelectedButton(binding: SpinnerSelectedItemBinding, item: TextItem) {
        binding.alertButton.visibility = View.GONE
    }
}
