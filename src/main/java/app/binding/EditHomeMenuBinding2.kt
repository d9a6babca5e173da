/*
 * Binds a menu ViewData object to the page controls. setMenu stores the menu, marks it dirty and
 * requests a rebind. executeBindings then reads the current, total and maximum page counts to set
 * the page buttons' alpha and clickability and the two count labels. A long of dirty bits, shared
 * by setMenu, invalidateAll and executeBindings, is guarded by synchronized(this): bit 1 marks a
 * new menu, bit 2 a full invalidation, and either one triggers the update. All views come from one
 * 13-slot array built by mapBindings.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.R as DataBindingR
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.view.EditHomeMenuActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * The private constructor receives the array produced by mapBindings and passes the superclass the
 * views at fixed slots, e.g. slot 12 as an ImageView and slot 9 as a ViewPager2; a view of another
 * type in a slot makes the cast fail during construction.
 */
class EditHomeMenuBinding2 private constructor(
    component: DataBindingComponent,
    view: View,
    dirtyFlagsArray: Array<Any?>
) : EditHomeMenuBinding(
    component,
    view,
    dirtyFlagsArray[12] as ImageView,
    dirtyFlagsArray[6] as QUANEFENAppIcon,
    dirtyFlagsArray[5] as QUANEFENAppIcon,
    dirtyFlagsArray[2] as QUANEFENAppIcon,
    dirtyFlagsArray[1] as QUANEFENAppIcon,
    dirtyFlagsArray[7] as AspectRatioImageView,
    dirtyFlagsArray[11] as QUANEFENTextView,
    dirtyFlagsArray[10] as RoundedCornersLinearLayout,
    dirtyFlagsArray[9] as ViewPager2) {

    /**
     * Starts at -1 so every bit reads as set until init's invalidateAll replaces it with 2; a
     * value of 0 means no binding work is pending.
     */
    var dirtyFlags = -1L

    /**
     * Both labels are taken from slots 3 and 4 in init and receive the current and total page
     * numbers as text in executeBindings.
     */
    val currentCountView: QUANEFENTextView
    val totalCountView: QUANEFENTextView

    /**
     * Public entry point: mapBindings walks the view tree once and returns 13 slots, which the
     * private constructor then casts.
     */
    constructor(component: DataBindingComponent, view: View) : this(component, view,
                                                                    ViewDataBinding.mapBindings(component, view, 13, null, Companion.VIEW_ID_INDEXES))

    /**
     * The setTag(null) calls clear the tags on the views in slots 0 to 6, which mapBindings found
     * through those tags rather than through VIEW_ID_INDEXES.
     */
    init {
        nextPageButton.setTag(null)
        addPageButton.setTag(null)
        removePageButton.setTag(null)
        previousPageButton.setTag(null)
        dirtyFlagsArray[8] as LinearLayout

        val layout = dirtyFlagsArray[0] as FrameLayout
        layout.setTag(null)

        currentCountView = dirtyFlagsArray[3] as QUANEFENTextView
        currentCountView.setTag(null)

        totalCountView = dirtyFlagsArray[4] as QUANEFENTextView
        totalCountView.setTag(null)

        // Storing this binding on the root view under the library's dataBinding id lets the
        // library find the binding from that view.
        view.setTag(DataBindingR.id.dataBinding, this)
        // Marks everything dirty and schedules the first executeBindings; if no menu has been set
        // by then, that pass shows the zero-page state.
        invalidateAll()
    }

                                                                 override fun executeBindings() {
                                                                     val currentSetLoose: Float
                                                                     val previousSetLoose: Float
                                                                     val nextSetLoose: Float
                                                                     val bookmarksSetLoose: Float
                                                                     // Reading and zeroing the flags in one synchronized
                                                                     // block means a setMenu that arrives during this
                                                                     // pass sets a fresh bit and requests another rebind
                                                                     // instead of being lost.
                                                                     val dirtyFlags = synchronized(this) {
                                                                         val flags = this.dirtyFlags
                                                                         this.dirtyFlags = 0
                                                                         flags
                                                                     }

                                                                     val menuLoose = menu
                                                                     var currentPage = 0
                                                                     var totalPages = 0
                                                                     var maxPage = 0
                                                                     var isPreviousEnabled = false
                                                                     var isNextEnabled = false
                                                                     var bookmarksSetTight = false
                                                                     var nextSetTight = false
                                                                     if ((dirtyFlags and 3L) != 0L) {


                                                                         if (menuLoose != null) {
                                                                             currentPage = menuLoose.currentPage
                                                                             totalPages = menuLoose.totalPage
                                                                             maxPage = menuLoose.maxPage
                                                                         } else {
                                                                             currentPage = 0
                                                                             totalPages = 0
                                                                             maxPage = 0
                                                                         }

                                                                         // Example: currentPage 1, totalPages 3, maxPage 5
                                                                         // disables previous (1 > 1 is false) and enables
                                                                         // next (1 < 3), add (3 < 5) and remove (3 > 1).
                                                                         isPreviousEnabled = currentPage > 1
                                                                         isNextEnabled = currentPage < totalPages
                                                                         bookmarksSetTight = totalPages < maxPage
                                                                         nextSetTight = totalPages > 1

                                                                         // Enabled controls get alpha 1.0 and disabled ones
                                                                         // 0.25; currentSetLoose goes to the previous button,
                                                                         // previousSetLoose to the next button and
                                                                         // nextSetLoose to the remove button.
                                                                         currentSetLoose =
                                                                             if (isPreviousEnabled) 1.0f else 0.25f
                                                                         bookmarksSetLoose =
                                                                             if (bookmarksSetTight) 1.0f else 0.25f
                                                                         previousSetLoose =
                                                                             if (isNextEnabled) 1.0f else 0.25f
                                                                         nextSetLoose =
                                                                             if (nextSetTight) 1.0f else 0.25f
                                                                     } else {
                                                                         // Every path must assign these vals; the zeros are
                                                                         // never written to the views, because the alpha
                                                                         // block below needs the same mask.
                                                                         currentSetLoose = 0.0f
                                                                         previousSetLoose = 0.0f
                                                                         nextSetLoose = 0.0f
                                                                         bookmarksSetLoose = 0.0f
                                                                     }

                                                                     // View.setAlpha exists from API level 11, hence the
                                                                     // build check.
                                                                     if ((dirtyFlags and 3L) != 0L &&
                                                                         ViewDataBinding.getBuildSdkInt() >= 11
                                                                     ) {

                                                                         nextPageButton.setAlpha(previousSetLoose)

                                                                         addPageButton.setAlpha(bookmarksSetLoose)

                                                                         removePageButton.setAlpha(nextSetLoose)

                                                                         previousPageButton.setAlpha(currentSetLoose)
                                                                     }
                                                                     if ((dirtyFlags and 3L) != 0L) {


                                                                         nextPageButton.setClickable(isNextEnabled)

                                                                         removePageButton.setClickable(nextSetTight)

                                                                         previousPageButton.setClickable(isPreviousEnabled)

                                                                         // The page numbers are written as plain decimal
                                                                         // text, e.g. "1" and "3" for the example above.
                                                                         currentCountView.setText(
                                                                             currentPage.toString()
                                                                         )

                                                                         totalCountView.setText(
                                                                             totalPages.toString()
                                                                         )
                                                                     }
                                                                 }

                                                                 override fun hasPendingBindings(): Boolean {
                                                                     synchronized(this) {
                                                                         return dirtyFlags != 0L
                                                                     }
                                                                 }

    /**
     * Assigns 2 instead of OR-ing it in, so any pending menu bit is replaced, but 2 still passes
     * the 3L mask and the next pass updates everything.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2
        }
        requestRebind()
    }

    /**
     * No observable fields are tracked, so field changes never cause a rebind.
     */
    override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        return false
    }

                                                                 /**
                                                                  * Passing null is allowed and leads to the zero-page
                                                                  * state on the next pass.
                                                                  */
                                                                 override fun setMenu(menuLoose: EditHomeMenuActivity.ViewData?) {
                                                                     this.menu = menuLoose

                                                                     synchronized(this) {
                                                                         dirtyFlags = dirtyFlags or 1
                                                                     }
                                                                     notifyPropertyChanged(17)
                                                                     requestRebind()
                                                                 }

    companion object {

        /**
         * Maps layout ids to slots 7 to 12 for mapBindings, e.g. R.id.badge_new becomes the
         * ImageView in slot 12 and R.id.viewpager_pages the ViewPager2 in slot 9.
         */
        val VIEW_ID_INDEXES = SparseIntArray()

        init {
            VIEW_ID_INDEXES.put(R.id.img_background_blur, 7)
            VIEW_ID_INDEXES.put(R.id.view_container, 8)
            VIEW_ID_INDEXES.put(R.id.viewpager_pages, 9)
            VIEW_ID_INDEXES.put(R.id.view_new_feature_count, 10)
            VIEW_ID_INDEXES.put(R.id.txt_new_feature_count, 11)
            VIEW_ID_INDEXES.put(R.id.badge_new, 12)
        }
    }

    /**
     * No variable id is accepted, so the menu can only be set through setMenu.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
