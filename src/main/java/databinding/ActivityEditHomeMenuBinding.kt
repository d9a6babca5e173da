package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.EditHomeMenuActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Views of R.layout.activity_edit_home_menu. [executePendingBindings] shows [viewData] on the
 * page buttons and counters: a disabled button is dimmed to 0.25 and not clickable.
 */
class ActivityEditHomeMenuBinding private constructor(val root: View) {

    val backgroundBlur: ImageView? = root.findViewById(R.id.img_background_blur)
    val viewPager: ViewPager2 = root.requireView(R.id.viewpager_pages)
    val newFeatureContainer: View = root.requireView(R.id.view_new_feature_count)
    val newFeatureText: TextView = root.requireView(R.id.txt_new_feature_count)
    val newFeatureBadge: View = root.requireView(R.id.badge_new)
    val previousPageButton: View? = root.findViewById(R.id.btn_previous_page)
    val nextPageButton: View? = root.findViewById(R.id.btn_next_page)
    val addPageButton: View? = root.findViewById(R.id.btn_add_page)
    val removePageButton: View? = root.findViewById(R.id.btn_remove_page)
    val currentPageText: TextView? = root.findViewById(R.id.txt_current_page)
    val totalPageText: TextView? = root.findViewById(R.id.txt_total_page)

    /** Page state shown by the buttons and counters; applied by [executePendingBindings]. */
    var viewData: EditHomeMenuActivity.ViewData? = null

    var lifecycleOwner: LifecycleOwner? = null

    /** Applies [viewData]; a null value counts as zero pages, which disables every button. */
    fun executePendingBindings() {
        val data = viewData
        val currentPage = data?.currentPage ?: 0
        val totalPages = data?.totalPage ?: 0
        val maxPage = data?.maxPage ?: 0
        setEnabled(previousPageButton, currentPage > 1)
        setEnabled(nextPageButton, currentPage < totalPages)
        setEnabled(removePageButton, totalPages > 1)
        // The add button is only dimmed; its handler checks the limit itself.
        addPageButton?.alpha = if (totalPages < maxPage) 1f else DISABLED_ALPHA
        currentPageText?.text = currentPage.toString()
        totalPageText?.text = totalPages.toString()
    }

    private fun setEnabled(button: View?, enabled: Boolean) {
        button ?: return
        button.alpha = if (enabled) 1f else DISABLED_ALPHA
        button.isClickable = enabled
    }

    companion object {
        private const val DISABLED_ALPHA = 0.25f

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityEditHomeMenuBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityEditHomeMenuBinding =
            ActivityEditHomeMenuBinding(inflater.inflate(R.layout.activity_edit_home_menu, parent, attachToParent))
    }
}

/** The view with [id] inside this one; a layout without it is an error. */
internal fun <T : View> View.requireView(id: Int): T =
    findViewById(id) ?: throw IllegalStateException("Missing view: " + resources.getResourceName(id))
