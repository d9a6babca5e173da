/*
 * Shows and updates a dialog that tracks an item merge across storages. The constructor wraps a
 * DialogView built from a cached entry and two message values. setupViews inflates the top and
 * bottom layouts and looks up their widgets, and updateState then redraws status text, icon,
 * progress bar, animation and buttons for a numeric state. Most state changes pass the storage
 * list through bindItems, which flattens it into rows for the list adapter. The view fields stay
 * null until setupViews runs, and the safe calls then leave those widgets untouched.
 */
package app.ui2

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.activity.SightDataCache
import app.adapter.ItemMergeDialogListAdapter
import app.adapter.ItemMergeStorageData
import app.model.ItemData

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.view.ItemMergeActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ItemMergeConfirmDialog {
    val context: Context
    val dialogHelper: DialogView

    /**
     * Each message Int is stored as its decimal string in a one-element list, under the keys
     * MessageMain and MessageSub. The entry handed to DialogView is whatever
     * SightDataCache.findEntryByName returns for name.
     */
    constructor(context: ItemMergeActivity, mainMessage: Int, subMessage: Int, name: String) {
        this.context = context
        dialogHelper = DialogView(context,
                SightDataCache.findEntryByName(name), HashMap<String, List<String>>().apply {
            this["MessageMain"] = listOf(mainMessage.toString())
            this["MessageSub"] = listOf(subMessage.toString())
        })
    }

    /**
     * All view references below start null and are filled only by setupViews: dialogMain is the
     * top layout with the status widgets, and dialogAlert is the bottom one with the alert and the
     * list.
     */
    var dialogMain: RelativeLayout? = null
    var dialogAlert: RelativeLayout? = null
    var itemList: RecyclerView? = null
    var adapter: ItemMergeDialogListAdapter? = null
    var alertLayout: RoundedCornersRelativeLayout? = null
    var alertText: TextView? = null
    var statusIcon: QUANEFENAppIcon? = null
    var statusText: TextView? = null
    var progressBar: ProgressBar? = null
    var animationView: ImageView? = null
    /**
     * bindItems puts this value in the first row of the list, so it should be set before the list
     * is bound; a null value is passed to the adapter as is.
     */
    var headerItem: ItemData.Inventory? = null

    // The progress dialog's parts under the names the merge progress setup uses.
    var storageSource: ItemData.Inventory?
        get() = headerItem
        set(value) { headerItem = value }
    val dialogView: DialogView get() = dialogHelper
    val progressLabel: TextView? get() = statusText
    val progressIcon: QUANEFENAppIcon? get() = statusIcon
    val progressContainer: RoundedCornersRelativeLayout? get() = alertLayout

    /**
     * Cancelability goes straight to the dialog held by dialogHelper, not through DialogView's own
     * settings.
     */
    fun setCancelable(cancelable: Boolean) = dialogHelper.dialog.setCancelable(cancelable)

    fun show() = dialogHelper.show()

    fun setMergeItems(items: List<ItemMergeStorageData>) = bindItems(items)

    /**
     * Each code from 0 to 6 selects one look for the status area, and any other value changes
     * nothing. actionListener is wrapped with a number (0, 1 or 2) and set on the main button.
     * Only state 5 uses cancelListener, on the sub button.
     */
    fun updateState(state: Int, itemList: List<ItemMergeStorageData>,
                    actionListener: (() -> Unit)? = null, cancelListener: (() -> Unit)? = null) {
        when (state) {
            0 -> {
                statusText?.text = ResourceHelper.formatString(context, "item_merge_progress_ongoing", null)
                startLoadingAnimation()
                // The percentage divides items with status 1 or 3 by checked items, over all
                // storages; 3 of 4 checked gives 0.75 * 100 = 75. With nothing checked and no
                // status 1 or 3, 0.0 / 0 is NaN and toInt gives 0.
                progressBar?.setProgress((itemList.sumBy {
                    it.mergeItemList.count { it.mergeStatus == 1 || it.mergeStatus == 3 }
                }.toDouble() / itemList.sumBy {
                    it.mergeItemList.count { it.checked }
                } * 100).toInt())
                bindItems(itemList)
                dialogHelper.setMainButton(R.string.common_button_abort, InvokeClickListener(actionListener, 0))
                // Keep-open is switched on here and in state 5, and off in states 1, 3, 4 and 6.
                dialogHelper.setKeepOpenOnClick(true)
                dialogHelper.setMainButtonEnabled(true)
            }
            1 -> {
                progressBar?.setProgress(100)
                bindItems(itemList)
                // All three counts run over every storage; they count checked items, items with
                // status 3 and items with status 1.
                val selectedItemCount = itemList.flatMap { storage -> storage.mergeItemList.filter { it.checked } }.size
                val succeededItemCount = itemList.flatMap { storage -> storage.mergeItemList.filter { it.mergeStatus == 3 } }.size
                val failedItemCount = itemList.flatMap { storage -> storage.mergeItemList.filter { it.mergeStatus == 1 } }.size
                // The branches compare the selected count with the status-1 count first, then with
                // the status-3 count, so when both match (for example all three are zero) the
                // first branch wins. A mix such as 4 selected, 2 with status 3 and 1 with status 1
                // falls to else.
                when (selectedItemCount) {
                    failedItemCount -> {
                        statusText?.text = ResourceHelper.formatString(context, "item_merge_progress_finished", null)
                        animationView?.setBackgroundResource(2131231572)
                        alertLayout?.visibility = View.GONE
                    }
                    succeededItemCount -> {
                        statusText?.text = ResourceHelper.formatString(context, "item_merge_progress_failed", null)
                        progressBar?.visibility = View.GONE
                        statusIcon?.visibility = View.VISIBLE
                        statusIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
                        statusIcon?.setTextColor(ResourceHelper.getColor(context, "Dialog110TitleErrorColor"))
                        statusText?.setTextColor(ResourceHelper.getColor(context, "Dialog110TitleErrorColor"))
                        animationView?.setBackgroundResource(2131231561)
                        alertLayout?.visibility = View.VISIBLE
                        alertText?.text = ResourceHelper.formatString(context, "item_merge_progress_max", null)
                    }
                    else -> {
                        statusText?.text = ResourceHelper.formatString(context, "item_merge_progress_finished", null)
                        animationView?.setBackgroundResource(2131231572)
                        alertLayout?.visibility = View.VISIBLE
                        alertText?.text = ResourceHelper.formatString(context, "item_merge_progress_partial", null)
                    }
                }
                // Stops the sliding TranslateAnimation started by startLoadingAnimation; the
                // background was already replaced in the branch above.
                animationView?.clearAnimation()
                dialogHelper.setMainButton(R.string.common_button_close, ActionClickListener(actionListener, 1))
                dialogHelper.setKeepOpenOnClick(false)
                dialogHelper.setMainButtonEnabled(true)
            }
            2 -> {
                statusText?.text = ResourceHelper.formatString(context, "item_merge_progress_cancelling", null)
                // Only the text changes and the main button is disabled; progress, icon, animation
                // and list stay as they were.
                dialogHelper.setMainButtonEnabled(false)
            }
            3 -> {
                statusText?.text = ResourceHelper.formatString(context, "item_merge_progress_cancelled", null)
                progressBar?.visibility = View.GONE
                statusIcon?.visibility = View.VISIBLE
                statusIcon?.setText(R.string.ICON_app_block)
                animationView?.setBackgroundResource(2131231561)
                animationView?.clearAnimation()
                bindItems(itemList)
                dialogHelper.setMainButton(R.string.common_button_close, IndexedClickListener(actionListener, 1))
                dialogHelper.setKeepOpenOnClick(false)
                dialogHelper.setMainButtonEnabled(true)
                // Hides the sub button in case state 5 showed it earlier.
                dialogHelper.subButton.visibility = View.GONE
            }
            4 -> {
                statusText?.text = ResourceHelper.formatString(context, "item_merge_progress_failed", null)
                progressBar?.visibility = View.GONE
                statusIcon?.visibility = View.VISIBLE
                statusIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
                statusIcon?.setTextColor(ResourceHelper.getColor(context, "Dialog110TitleErrorColor"))
                statusText?.setTextColor(ResourceHelper.getColor(context, "Dialog110TitleErrorColor"))
                animationView?.setBackgroundResource(2131231561)
                animationView?.clearAnimation()
                bindItems(itemList)
                dialogHelper.setMainButton(R.string.common_button_close, InvokeClickListener(actionListener, 1))
                dialogHelper.setKeepOpenOnClick(false)
                dialogHelper.setMainButtonEnabled(true)
            }
            5 -> {
                statusText?.text = ResourceHelper.formatString(context, "item_merge_progress_unresponsive", null)
                progressBar?.visibility = View.GONE
                statusIcon?.visibility = View.VISIBLE
                statusIcon?.setText(R.string.ICON_app_progress_failed)
                statusIcon?.setTextColor(ResourceHelper.getColor(context, "Dialog110TitleErrorColor"))
                statusText?.setTextColor(ResourceHelper.getColor(context, "Dialog110TitleErrorColor"))
                animationView?.setBackgroundResource(2131231561)
                animationView?.clearAnimation()
                bindItems(itemList)
                dialogHelper.setMainButton(R.string.common_button_retry, ActionClickListener(actionListener, 2))
                // The sub button gets cancelListener with the same number 2 as the main button's
                // retry listener.
                val subListener = IndexedClickListener(cancelListener, 2)
                dialogHelper.subButton.setText(R.string.common_button_cancel)
                dialogHelper.subClickListener = subListener
                dialogHelper.subButton.visibility = View.VISIBLE
                dialogHelper.setKeepOpenOnClick(true)
                dialogHelper.setMainButtonEnabled(true)
            }
            6 -> {
                statusText?.text = ResourceHelper.formatString(context, "item_merge_progress_connecting", null)
                // Restores the progress bar, hides the icon and resets the text color, which
                // undoes what states 1, 3, 4 and 5 may have changed.
                progressBar?.visibility = View.VISIBLE
                statusIcon?.visibility = View.GONE
                bindItems(itemList)
                startLoadingAnimation()
                statusText?.setTextColor(ResourceHelper.getColor(context, "Dialog110TitleBaseColor"))
                dialogHelper.setMainButton(R.string.common_button_cancel, InvokeClickListener(actionListener, 2))
                dialogHelper.setKeepOpenOnClick(false)
                dialogHelper.subButton.visibility = View.GONE
                dialogHelper.setMainButtonEnabled(true)
            }
        }
    }

    /**
     * Must run before updateState or bindItems have any visible effect; sameStorage is passed
     * unchanged to the list adapter.
     */
    fun setupViews(sameStorage: Boolean) {
        val topScrollContainer = dialogHelper.topContainer
        val bottomScrollContainer = dialogHelper.bottomContainer
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        // The layouts are inflated without attaching them, so the parents only supply layout
        // params; dialogHelper then adds them. If the service is not a LayoutInflater, as? yields
        // null and every view field stays null.
        dialogMain = inflater?.inflate(R.layout.dialog261, topScrollContainer, false) as? RelativeLayout
        dialogAlert = inflater?.inflate(R.layout.dialog262, bottomScrollContainer, false) as? RelativeLayout
        dialogHelper.addTopViews(dialogMain)
        dialogHelper.addBottomViews(dialogAlert)
        // The list and the alert widgets are looked up in the bottom layout, and the status
        // widgets in the top one.
        itemList = dialogAlert?.findViewById(R.id.recycler_item_merge_list)
        itemList?.let { widget.RecyclerViewUtil.setLinearLayout(1, it) }
        val listAdapter = ItemMergeDialogListAdapter(context, sameStorage)
        adapter = listAdapter
        itemList?.adapter = listAdapter
        alertLayout = dialogAlert?.findViewById(R.id.view_alert)
        alertText = dialogAlert?.findViewById(R.id.text_alert)
        statusIcon = dialogMain?.findViewById(R.id.icon_dialog_status)
        statusText = dialogMain?.findViewById(R.id.text_dialog_status)
        progressBar = dialogMain?.findViewById(R.id.progress_bar)
        animationView = dialogMain?.findViewById(R.id.animation_progress)
    }

    fun startLoadingAnimation() {
        // Returns early when an animation is already running, so repeated state-0 updates do not
        // restart the frames or the slide.
        if (animationView?.animation != null && animationView!!.animation.hasStarted()) return
        animationView?.setBackgroundResource(R.drawable.loading_spriggan)
        val drawable = animationView?.background
        (drawable as AnimationDrawable).start()
        // Slides the view horizontally from 0.6 of the parent's width to the left of its position
        // to 0.6 to the right, with no vertical movement.
        val ta = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.6f,
                Animation.RELATIVE_TO_PARENT, 0.6f,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F
        )
        ta.duration = 10000L
        // Repeats without end until clearAnimation is called in states 1, 3, 4 or 5.
        ta.repeatCount = Animation.INFINITE
        animationView?.startAnimation(ta)
    }

    /**
     * Builds a flat list of rows: type 0 for the header with headerItem, then for each storage a
     * type 1 row with the storage, followed by one type 2 row for each checked item.
     */
    fun bindItems(items: List<ItemMergeStorageData>) {
        // Position to scroll to; it stays 0, the header row, when no checked item has a status
        // above zero.
        var index = 0
        val itemList = ArrayList<ItemMergeDialogListAdapter.ItemMergeDialogListData>()
        itemList.add(ItemMergeDialogListAdapter.ItemMergeDialogListData(0, headerItem))
        items.forEach { storage ->
            val itemListForStorage = storage.mergeItemList.filter { it.checked }
            if (itemListForStorage.isEmpty()) return@forEach // Skip if no item needs to be merged
            itemList.add(ItemMergeDialogListAdapter.ItemMergeDialogListData(1, storage.storage))
            itemListForStorage.forEach {
                itemList.add(ItemMergeDialogListAdapter.ItemMergeDialogListData(2, item = it))
                // Keeps the row of the last item with a status above zero. For example, the rows
                // header, storage A, a1 (status 3), a2 (status 0) give index 2.
                if (it.mergeStatus > 0) index = itemList.lastIndex
            }
        }
        adapter?.setItems(itemList)
        // Scrolling to that row keeps the latest processed item on screen as updates arrive.
        this.itemList?.scrollToPosition(index)
    }
}
