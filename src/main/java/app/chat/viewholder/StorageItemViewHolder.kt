package app.chat.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Every view is resolved once here, in declaration order, so binding never calls findViewById.
 * Each property is non-null and typed, so a missing id fails construction with a
 * NullPointerException and a view of another class fails it with a ClassCastException.
 */
class StorageItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemRow: LinearLayout = view.findViewById(R.id.view_item_row)
    val checkBox: AppCompatCheckBox = view.findViewById(R.id.checkbox)
    val inventoryLockIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_inventory_lock)

    init {
        // Looked up only to require its presence in the layout; not kept.
        val imageContainer: FrameLayout = view.findViewById(R.id.view_img)
    }

    val itemImage: ImageView = view.findViewById(R.id.img_item)

    init {
        // Looked up only to require its presence in the layout; not kept.
        val imgFrame: ImageView = view.findViewById(R.id.img_frame)
    }

    val stackText: TextView = view.findViewById(R.id.txt_stack)
    val itemText: TextView = view.findViewById(R.id.txt_item)
    val warningView: LinearLayout = view.findViewById(R.id.view_warning)
    val warningText: QUANEFENTextView = view.findViewById(R.id.txt_warning)
    val separatorLine: View = view.findViewById(R.id.separator_line)

    init {
        // Looked up only to require its presence in the layout; not kept.
        val storageData: LinearLayout = view.findViewById(R.id.storage_data)
    }

    /**
     * The row has exactly two storage slots; each icon is paired with the count that shares its
     * suffix, 1 or 2.
     */
    val storageIcon1: QUANEFENAppIcon = view.findViewById(R.id.icon_storage_1)
    val countText1: QUANEFENTextView = view.findViewById(R.id.txt_count_1)
    val storageIcon2: QUANEFENAppIcon = view.findViewById(R.id.icon_storage_2)
    val countText2: QUANEFENTextView = view.findViewById(R.id.txt_count_2)
}
