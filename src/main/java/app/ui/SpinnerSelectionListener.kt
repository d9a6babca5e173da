/*
 * Reacts to a market category pick. It resolves the chosen entry, updates the icon and name views
 * in fragment.views, and then decides whether to refilter.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.quanefen.sight.common.util.ResourceUtil
import app.model3.ClassJobInfo as Category
import app.ui.MarketCategoryFragment.CategoryEntry as MarketCategories

class SpinnerSelectionListener(val fragment: MarketCategoryFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, j: Long) {
        (view as? TextView)?.text = null
        val item: MarketCategories = fragment.categories[i]
        val context = fragment.context
        val mainCategory: Category? = item.mainCategory
        // A sub-category takes precedence; when there is none, the main category supplies the icon
        // and name.
        val selected: Category? = item.subCategory ?: mainCategory
        val binding = fragment.views

        binding?.iconText?.text = ResourceUtil.ResourceHelper.formatString(context, "ICON_${selected?.icon}", null)
        // Main category id 0 hides the name and shows the all indicator instead.
        if (mainCategory?.id == 0) {
            binding?.nameText?.visibility = View.GONE
            binding?.allIndicator?.visibility = View.VISIBLE
        } else {
            binding?.nameText?.text = selected?.name
            binding?.nameText?.visibility = View.VISIBLE
            binding?.allIndicator?.visibility = View.GONE
        }

        when {
            fragment.searchPending -> fragment.filterItems(true)
            !fragment.filterActive -> fragment.filterActive = true
            else -> fragment.filterItems(true)
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
