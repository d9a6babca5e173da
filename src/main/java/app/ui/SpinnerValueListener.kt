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

        // Throws if the fragment's views are gone.
        val binding = fragment.views!!
        binding.levelText.text = entry.level.toString()

        // The first selection only sets ascending; later selections refilter.
        when {
            fragment.searchPending -> fragment.filterItems(true)
            !fragment.ascending -> fragment.ascending = true
            else -> fragment.filterItems(true)
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
