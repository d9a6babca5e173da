/*
 * Applies a minimum-level pick from the spinner. It shows the chosen entry's level in txtMinLevel,
 * then either marks levels as loaded or refilters.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

class SpinnerValueListener(
    val entries: ArrayList<MarketCategoryFragment.LevelItem>,
    val fragment: MarketCategoryFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, j: Long) {
        (view as TextView).text = null
        val entry = entries[i]

        // Assumes fragment.views is already set; a null binding throws here.
        val binding = fragment.views!!
        binding.txtMinLevel.text = entry.level.toString()

        // The first selection only sets levelLoaded; later selections refilter.
        when {
            // A pending search refilters even on the first selection.
            fragment.searchPending -> fragment.filterItems(true)
            !fragment.levelLoaded -> fragment.levelLoaded = true
            else -> fragment.filterItems(true)
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
