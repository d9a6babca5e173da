/*
 * A widget preview showing four scrip counters, two for crafters and two for gatherers, using
 * helpers inherited from WidgetPreviewFragment, imported here as ItemMergeStorageData.
 * bindItemView sizes the preview root for the chosen size index, centres it, then sets each
 * counter's icon and, through setItemCount, passes -1 to its txt_count and 4000 to its txt_max.
 */
package app.ui

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.ui.WidgetPreviewFragment as ItemMergeStorageData

class ScripWidget : ItemMergeStorageData() {
    companion object {
        @JvmField
        val _sentinel_ScripWidget = 0
    }

    /**
     * selectedName picks the size in dp: 0 is 160 by 200, 1 is 200 by 200, 2 is 160 by 100, 3 is
     * 240 by 200; any other value keeps the width and height copied from the view's current
     * params. applyDimension scales by density and toInt truncates, so index 2 at density 2.0
     * gives 320 by 200 pixels, and 160 dp at density 1.33 gives 212.8, cut to 212.
     */
    override fun bindItemView(name: View, selectedName: Int) {
        val displayMetrics = resources.displayMetrics
        val layoutParams = FrameLayout.LayoutParams(name.layoutParams)
        if (selectedName == 0) {
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, displayMetrics).toInt()
        } else if (selectedName == 1) {
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, displayMetrics).toInt()
        } else if (selectedName == 2) {
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, displayMetrics).toInt()
        } else if (selectedName == 3) {
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240f, displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, displayMetrics).toInt()
        }
        layoutParams.gravity = Gravity.CENTER
        name.setLayoutParams(layoutParams)
        ItemMergeStorageData.setIconResource(name, R.id.view_scrip_crafter_1, R.drawable.widget_scrip_icon_33914)
        ItemMergeStorageData.setIconResource(name, R.id.view_scrip_crafter_2, R.drawable.widget_scrip_icon_41785)
        ItemMergeStorageData.setIconResource(name, R.id.view_scrip_gatherer_1, R.drawable.widget_scrip_icon_33913)
        ItemMergeStorageData.setIconResource(name, R.id.view_scrip_gatherer_2, R.drawable.widget_scrip_icon_41784)
        setItemCount(name, R.id.view_scrip_crafter_1, R.id.txt_count, -1)
        setItemCount(name, R.id.view_scrip_crafter_2, R.id.txt_count, -1)
        setItemCount(name, R.id.view_scrip_gatherer_1, R.id.txt_count, -1)
        setItemCount(name, R.id.view_scrip_gatherer_2, R.id.txt_count, -1)
        setItemCount(name, R.id.view_scrip_crafter_1, R.id.txt_max, 4000)
        setItemCount(name, R.id.view_scrip_crafter_2, R.id.txt_max, 4000)
        setItemCount(name, R.id.view_scrip_gatherer_1, R.id.txt_max, 4000)
        setItemCount(name, R.id.view_scrip_gatherer_2, R.id.txt_max, 4000)
    }
}
