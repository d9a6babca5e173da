/*
 * A widget preview with a single tomestone counter, using the same inherited helpers and size
 * table as ScripWidget. bindItemView sizes and centres the root for the chosen index; when the
 * view_tomestone_1 child exists it also sets that child's icon and passes -1 to txt_count and 2000
 * to txt_max.
 */
package app.ui

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.ui.WidgetPreviewFragment as ItemMergeStorageData

class TomestoneWidget : ItemMergeStorageData() {
    companion object {
        @JvmField
        val _sentinel_TomestoneWidget = 0
    }

    override fun bindItemView(name: View, selectedName: Int) {
        val displayMetrics = resources.displayMetrics
        val layoutParams = FrameLayout.LayoutParams(name.layoutParams)
        // Index 3, for example, gives 240 by 200 dp, which is 720 by 600 pixels at density 3.0;
        // values outside 0 to 3 keep the view's current width and height.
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
        // Without this child only the size and gravity are applied, so a layout lacking it is
        // still sized and centred but shows no icon or counts.
        val tomestoneView = name.findViewById<View>(R.id.view_tomestone_1)
        if (tomestoneView == null) {
            layoutParams.gravity = Gravity.CENTER
            name.setLayoutParams(layoutParams)
        } else {
            ItemMergeStorageData.setIconResource(name, R.id.view_tomestone_1, R.drawable.widget_tomestone_icon_28)
            setItemCount(name, R.id.view_tomestone_1, R.id.txt_count, -1)
            setItemCount(name, R.id.view_tomestone_1, R.id.txt_max, 2000)
            layoutParams.gravity = Gravity.CENTER
            name.setLayoutParams(layoutParams)
        }
    }
}
