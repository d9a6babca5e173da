/*
 * Lists storages and their items in an item merge dialog. Each ItemMergeDialogListData carries a
 * view type, and that one number picks both the layout inflated and the binding branch: 0 is a
 * storage header, 1 is a storage section row, and 2 is an item row. Item rows show the name with
 * an HQ mark and the quantity. Unless hideIcon was set at construction, they also show a merge
 * status icon, and every status other than 0 dims the name and count colors.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ItemData
import util001.framework.init.BA

class ItemMergeDialogListAdapter(
    private val context: Context,
    private val hideIcon: Boolean
) : SectionedListAdapter(mutableListOf<ItemMergeDialogListData>()) {

    /**
     * The view type comes from the data rather than the position. Any value other than 0 or 1
     * inflates the element layout, but binding fills only type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return (items[position] as ItemMergeDialogListData).getViewType()
    }

    public override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(context)

        val layout: View

        // view types: 0 = header, 1 = storage section, 2 = item element
        when (viewType) {
            0 -> {
                layout = inflater.inflate(R.layout.header_dialog_item_merge_list, parent, false)
            }

            1 -> {
                layout = inflater.inflate(R.layout.row_dialog_item_merge_list_section, parent, false)
            }

            else -> {
                layout = inflater.inflate(R.layout.row_dialog_item_merge_list_element, parent, false)
            }
        }

        return ItemMergeViewHolder(layout)
    }


    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as ItemMergeViewHolder
        val data = items[position] as ItemMergeDialogListData

        // This matches data's own view type, because getItemViewType reads it from the same item.
        val viewType = getItemViewType(position)

        val row = viewHolder.rowLayout

        when (viewType) {
            0 -> {

                // Header rows with no storage are not bound. When the icon is null, only the name
                // is set.
                val storage = data.storage ?: return
                val nameView = row.findViewById<TextView>(R.id.text_header_storage)
                val iconView = row.findViewById<QUANEFENAppIcon>(R.id.icon_header_storage)
                nameView?.setText(storage.name)
                val icon = storage.icon ?: return
                iconView?.setText(icon.toInt())
            }

            1 -> {

                val storage = data.storage ?: return
                val nameView = row.findViewById<TextView>(R.id.text_storage_name)
                val iconView = row.findViewById<TextView>(R.id.text_storage_icon)
                nameView?.setText(storage.name)
                val icon = storage.icon ?: return
                // setText with an Int treats it as a string resource id, so the storage icon must
                // convert to a valid id.
                iconView?.setText(icon.toInt())
            }

            2 -> {

                val mergeItem = data.item ?: return

                val nameView = row.findViewById<QUANEFENTextView>(R.id.text_item_name)
                val countView = row.findViewById<QUANEFENTextView>(R.id.text_item_count)
                val statusIcon = row.findViewById<QUANEFENAppIcon>(R.id.text_item_icon)

                var hqMark = ""

                // The mark is added only when hq is exactly 1. A null hq or any other value leaves
                // the mark empty.
                if (mergeItem.item.entry.hq != null && mergeItem.item.entry.hq == 1) {
                    hqMark = context.getString(R.string.ICON_hq)
                }

                // The displayed name is the master name, then BA.AA, then the HQ mark, which is an
                // empty string for non-HQ items.
                nameView.setText(mergeItem.item.master.name + BA.AA + hqMark)
                countView.setText(mergeItem.item.entry.quantity.toString())

                // hideIcon is fixed per adapter. When it is true, no item row shows a status icon
                // or gets its text colors changed here.
                if (!hideIcon) {

                    statusIcon.setVisibility(View.VISIBLE)

                    // Statuses 2 and 3 display the same way. For a status outside 0 to 4, no
                    // branch runs, so the icon text and colors stay as the view last had them.
                    when (mergeItem.mergeStatus) {

                        0 -> {

                            // Status 0 clears the icon text but keeps the icon visible. It
                            // restores full white for name and count, and it does not change the
                            // icon color.
                            statusIcon.setText("")

                            nameView.setTextColor(ResourceUtil.getColor(context, "ThemeWhiteColor"))
                            countView.setTextColor(ResourceUtil.getColor(context, "ThemeWhiteColor"))
                        }

                        1 -> {

                            statusIcon.setText(R.string.ICON_app_progress_finished)
                            statusIcon.setTextColor(ResourceUtil.getColor(context, "Dialog110StatusSuccessColor"))

                            // A finished item is drawn at 30% white so that pending items stand
                            // out.
                            nameView.setTextColor(ResourceUtil.getColor(context, "ThemeWhitePer30Color"))
                            countView.setTextColor(ResourceUtil.getColor(context, "ThemeWhitePer30Color"))
                        }

                        2, 3 -> {

                            statusIcon.setText(R.string.ICON_app_progress_failed)
                            statusIcon.setTextColor(ResourceUtil.getColor(context, "Dialog110StatusErrorColor"))

                            nameView.setTextColor(ResourceUtil.getColor(context, "ThemeWhitePer30Color"))
                            countView.setTextColor(ResourceUtil.getColor(context, "ThemeWhitePer30Color"))
                        }

                        4 -> {

                            statusIcon.setText(R.string.ICON_app_progress_cancelled)
                            statusIcon.setTextColor(ResourceUtil.getColor(context, "Dialog110StatusAbortColor"))

                            nameView.setTextColor(ResourceUtil.getColor(context, "ThemeWhitePer30Color"))
                            countView.setTextColor(ResourceUtil.getColor(context, "ThemeWhitePer30Color"))
                        }
                    }
                } else {

                    statusIcon.setVisibility(View.GONE)
                }
            }

            else -> {
            }
        }
    }

    /**
     * The view type is private and read through getViewType. storage is used for types 0 and 1,
     * and item is used for type 2.
     */
    data class ItemMergeDialogListData(private val viewType: Int
                                  , val storage: ItemData.Inventory? = null
                                  , val item: MergeItemData? = null) {

        fun getViewType() = viewType}

    class ItemMergeViewHolder internal constructor(row: View) :
        RecyclerView.ViewHolder(row) {

        /**
         * The child views are found from this container on every bind rather than being cached in
         * the holder.
         */
        val rowLayout: View

        init {
            this.rowLayout = row.findViewById<View>(R.id.layout_row)
        }
    }
}
