/*
 * Builds a dialog that lists inventories through InventoryListAdapter2, which is given the
 * caller's listener for item events. The constructor inflates the layout, caches its views in the
 * nullable fields and tints two badges, but does not show the dialog. setMode later sets the
 * adapter's mode, the title and the footer and then shows it, so it must be called to open the
 * dialog. setSelectCount can update the selection-count label at any time.
 */
package app.listeners

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import address.book.ImageUtil
import app.adapter.InventoryListAdapter2
import app.model.ItemData
import widget.RecyclerViewUtil
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ActionClickListener

class InventorySelectionDialog(
    context: Context,
    listener: InventoryListAdapter2.InventoryListener,
    inventories: ArrayList<ItemData.Inventory>
) {
    val dialog: Dialog
    var inventoryList: RecyclerView? = null
    var adapter: InventoryListAdapter2? = null
    var inventories: List<ItemData.Inventory>
    var titleText: TextView? = null
    var loadingOverlay: RelativeLayout? = null
    var footer: LinearLayout? = null
    var selectCountText: TextView? = null
    var emptyIcon: QUANEFENAppIcon? = null
    var destinationIcon: QUANEFENAppIcon? = null
    var destinationText: TextView? = null

    init {
        this.inventories = inventories

        dialog = Dialog(context, android.R.style.Theme_Material_NoActionBar)
        val window = dialog.window
        // The slide-from-bottom window animation is set only when the dialog has a window.
        if (window != null) {
            window.requestFeature(1)
            dialog.window!!.attributes.windowAnimations = R.style.App_Animation_SlideFromBottom
        }
        dialog.setContentView(R.layout.overlay_inventory_selection)
        val closeIcon: QUANEFENAppIcon = dialog.findViewById(R.id.btn_close)
        closeIcon.setOnClickListener(ActionClickListener(this, 21))
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_inventory_list)
        inventoryList = list
        list?.let {
            RecyclerViewUtil.setLinearLayout(1, it)
        }
        val a = InventoryListAdapter2(context, listener, this.inventories)
        adapter = a
        inventoryList?.adapter = a
        val title = dialog.findViewById<TextView>(R.id.txt_title)
        titleText = title
        loadingOverlay = dialog.findViewById<RelativeLayout>(R.id.loading_overlay)
        footer = dialog.findViewById<LinearLayout>(R.id.footer)
        val rView: RoundedCornersRelativeLayout = dialog.findViewById(R.id.view_select_count)
        // Both badges are tinted with the color found by looking up the theme attribute
        // ItemStatusBgDisableColor by name.
        val color = ResourceUtil.getAttrId(context, "ItemStatusBgDisableColor")
        ImageUtil.tintBackground(context, rView, color)
        val text = rView.findViewById<TextView>(R.id.txt_select_count)
        selectCountText = text
        // Runs after selectCountText is set; called earlier, the null-safe write would be skipped
        // and the label would not show 0/10.
        setSelectCount(0)
        val rView2: RoundedCornersRelativeLayout = dialog.findViewById(R.id.view_destination)
        val color2 = ResourceUtil.getAttrId(context, "ItemStatusBgDisableColor")
        ImageUtil.tintBackground(context, rView2, color2)
        // These three views are searched inside the destination badge, not in the whole dialog.
        emptyIcon = rView2.findViewById<QUANEFENAppIcon>(R.id.icon_empty)
        destinationIcon = rView2.findViewById<QUANEFENAppIcon>(R.id.icon_destination)
        destinationText = rView2.findViewById<TextView>(R.id.txt_destination)

    }

    /**
     * Writes the count over a fixed 10, e.g. 3 becomes 3/10 and 12 becomes 12/10; does nothing if
     * the label view was not found.
     */
    fun setSelectCount(count: Int) {
        val countText=count.toString()
        val str=countText+"/10"
        selectCountText?.let {
            it.text=str
        }
    }

    fun setMode(mode: Int) {
        adapter?.let {
            it.clickable = true
            it.setItems(it.inventories)
        }
        adapter?.let {
            it.mode=mode
            it.setItems(it.inventories)
        }
        titleText?.let {
            var titleRes:Int
            // Mode 1 shows the owner title; any other mode, 2 included, shows the receiver title.
            if(mode==1){
                titleRes=R.string.i100_title_select_item_owner
            }else{
                titleRes=R.string.i100_title_select_item_reciever

            }
            it.setText(titleRes)
        }
        footer?.let {
            var visi:Int
            // The footer is VISIBLE only in mode 2 and GONE otherwise, so it takes no
            // layout space.
            if(mode==2){
                visi=View.VISIBLE
            }else{
                visi=View.GONE

            }
            it.visibility=visi
        }
        // Shown last, so the items, title and footer are already set for the mode when the dialog
        // appears.
        dialog.show()

    }
}
