/*
 * A BaseAdapter for a grid that mixes two cell kinds from items. ImageItem cells always inflate a
 * fresh, disabled crystal column showing an image resolved from a theme attribute. IconItem cells
 * reuse or build a 68dp CommonItemIcon bound to the item's data. replaceItems swaps the list and
 * clears all selection state before notifying. While binding, a cell counts as selected when
 * selectedItems holds an entry with the same info.id and currentView is set. That cell then
 * becomes currentView and its position becomes selectedPosition. Clicks go to ClickHandler, and
 * long clicks go to LongClickRouter with an ItemPopupMenu anchored on the cell.
 */
package app.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import app.data.ImageItemList
import app.icon.ItemIconModel
import app.model.ItemData
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * selectedItems is the caller's own list, so replaceItems empties it for the caller too.
 */
class ItemGridAdapter(val context: Context?,
                      val listener: ItemListener?,
                      val selectedItems: MutableList<ItemData.ItemEntry2>)
    : BaseAdapter() {

    interface ItemListener {
        fun onItemClicked(item: ItemData.ItemEntry2)
        fun onItemLongClicked(menu: ItemPopupMenu, item: ItemData.ItemEntry2)
    }

    val items = ArrayList<ImageItemList.Item>()
    var currentView: View? = null
    /**
     * -1 means no cell is selected; getView updates it whenever it binds a selected icon.
     */
    var selectedPosition = -1

    // The cells and the selection under the names the item list uses.
    val displayCells: ArrayList<ImageItemList.Item> get() = items
    var selectedIndex: Int
        get() = selectedPosition
        set(value) { selectedPosition = value }
    var selectedView: View?
        get() = currentView
        set(value) { currentView = value }
    val checkedItems: MutableList<ItemData.ItemEntry2> get() = selectedItems

    /**
     * Clears the position, the view and the checked entries first. A null list throws
     * NullPointerException at addAll, after items has already been cleared.
     */
    fun replaceItems(list: ArrayList<ImageItemList.Item>?) {
        this.selectedPosition = -1
        this.currentView = null
        selectedItems.clear()

        items.clear()
        items.addAll(list!!)
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The row id is the position, so ids do not follow an item once replaceItems changes the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, v: View?, parent: ViewGroup?): View? {
        var view: View? = v

        when (val item = getItem(position)) {

            is ImageItemList.ImageItem -> {
                // The convert view is ignored here, so every bind of an image cell inflates a new
                // layout.
                view = LayoutInflater.from(context).inflate(R.layout.column_crystal,
                    parent, false)

                val imageView = view.findViewById<ImageView>(R.id.img_element)
                val imageId = ResourceUtil.ResourceHelper.getAttrId(context, item.image)
                // -1 from getAttrId leaves the layout's default image in place.
                if (imageId != -1) {
                    imageView.setImageResource(imageId)
                }
                view.setAlpha(1.0f)
                view.setEnabled(false)
            }

            is ImageItemList.IconItem -> {
                // A recycled view is kept only when its tag is a CommonItemIcon. Otherwise a new
                // icon is built, but only if context is non-null; with no context the recycled
                // view is left as it was.
                if (view == null || (view.tag !is CommonItemIcon)) {
                    if (context != null) {
                        view = CommonItemIcon(context)
                        // 68dp is converted to pixels for both width and height; at density 2.0,
                        // for example, that gives 136 by 136 pixels.
                        view.setLayoutParams(RelativeLayout.LayoutParams(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 68f,
                                context.resources.displayMetrics
                            ).toInt(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 68f,
                                context.resources.displayMetrics
                            ).toInt()
                        ))
                    }
                }
                view?.setTag(item.data)
                view.let {
                    (it as?CommonItemIcon)?.let {
                        it.viewState = ItemIconModel.ItemIconViewMode.VIEW_MODE_USER_ITEM
                        it.itemIconData = ItemIconModel.ItemIconFactory.create(item.data, null)
                        // An item with quantity 0 is drawn at half opacity.
                        it.setAlpha(if (item.data.info.quantity == 0) 0.5f else 1.0f)

                        val checkView = it.findViewById<ImageView>(R.id.img_check)

                        // Items match by stored item id, but nothing matches while currentView is null,
                        // as it is right after replaceItems.
                        val index = selectedItems.indexOfFirst {
                            currentView != null && it.info.id == item.data.info.id
                        }

                        val selected = index != -1
                        checkView?.visibility = if (selected) View.VISIBLE else View.GONE
                        if (selected) {
                            // The last selected cell that gets bound wins both currentView and
                            // selectedPosition.
                            currentView = it
                            selectedPosition = position
                        }

                        it.setOnClickListener(
                            ClickHandler(this, position, it, item)
                        )
                        // A new popup is created on every bind, anchored on this icon.
                        val popup = ItemPopupMenu(context, it)
                        it.setOnLongClickListener(
                            LongClickRouter(0, this, popup, item)
                        )
                        it.setEnabled(true)
                    }
                }
            }

        }

        // For an IconItem this can be null when both the convert view and context are null.
        return view
    }

}
