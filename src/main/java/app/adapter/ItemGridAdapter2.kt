/*
 * Shows user item entries in a grid, each drawn as a 68dp CommonItemIcon. getView tags the view
 * with its entry and shows a check on entries listed in selectedItems. It dims unusable entries in
 * mode 1 and wires click and long-click listeners. It also pulses entries queued in
 * pendingRemovals and removes their queue entries. setItems replaces the list and notifies the
 * grid. Entries are matched by userItem.id everywhere, never by object identity.
 */
package app.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import app.activity.SightDataCache
import app.icon.ItemIconModel
import app.listeners.MultiActionClickListener3
import app.model.ItemData
import app.ui2.ItemPopupMenu
import address.book.ViewAnimations
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.Serializable
import ra.CursorUtil

class ItemGridAdapter2(private val context: Context?,
					   private val mode: Int,
					   val listener: ItemGridListener?,
					   val selectedItems: List<ItemData.ItemEntry2>) : BaseAdapter() {
	companion object {
		const val defaultMode = 0
	}

	val selected = arrayListOf<ItemData.ItemEntry2>()
	val pendingRemovals = arrayListOf<PendingRemoval>()
	/** The picked entries, and the entries marked for removal, as the item list clears them. */
	val selectedEntries: ArrayList<ItemData.ItemEntry2> get() = selected
	/**
	 * Both getters hand back the live lists, not copies, so changes callers make are seen by the
	 * next getView.
	 */
	val markedEntries: ArrayList<PendingRemoval> get() = pendingRemovals
	private val items: ArrayList<ItemData.ItemEntry2> = arrayListOf()

	interface ItemGridListener {
		fun showItemMenu(menu: ItemPopupMenu, item: ItemData.ItemEntry2)
		fun onItemSelected(item: ItemData.ItemEntry2)
		fun canSelectMore(): Boolean
	}

	/**
	 * kind is always 1, and itemName is compared against userItem.id in getView.
	 */
	class PendingRemoval(itemName: String?, item: ItemData.ItemEntry2) : Serializable {
		val kind = 1
		val itemName = itemName
	}

	/**
	 * Membership is read once, when the adapter is built, so later changes do not affect opacity.
	 */
	private val isBagPaid2 = SightApplication.isPaidMember()
	private val stainCategoryId = SightDataCache.getGameIndex("ITEM_CATEGORY_STAIN")

	/**
	 * Linear scan returning the first index whose userItem.id matches, or -1 when none does.
	 */
	fun indexOfItem(item: ItemData.ItemEntry2): Int {
		items.forEachIndexed { index, list_item ->
			if (list_item.userItem.id == item.userItem.id) {
				return index
			}
		}
		return -1
	}

	/**
	 * Passing null leaves the grid empty.
	 */
	fun setItems(itemList: List<ItemData.ItemEntry2>?) {
		items.clear()
		itemList?.let { items.addAll(it) }
		notifyDataSetChanged()
	}

	override fun getCount(): Int = items.size
	override fun getItem(position: Int): Any = items[position]
	override fun getItemId(position: Int): Long = position.toLong()

	override fun getView(position: Int, _converView: View?, parent: ViewGroup): View? {
		val item = getItem(position) as? ItemData.ItemEntry2
		// When there is no view to reuse and context is null, v is null and getView returns null.
		val converView = _converView ?: context?.let { ctx ->
			CommonItemIcon(ctx, null, 6).also {
				it.layoutParams = RelativeLayout.LayoutParams(
						TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68f, ctx.resources.displayMetrics).toInt(),
						TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68f, ctx.resources.displayMetrics).toInt())
			}
		}
		val v = converView
		val entry = item
		// A position holding a non-entry hides its view instead of failing.
		if (entry == null) {
			v?.visibility = View.GONE
			return v
		}

		v?.visibility = View.VISIBLE
		converView?.tag = entry

		(converView as? CommonItemIcon)?.let {
			it.viewState = ItemIconModel.ItemIconViewMode.VIEW_MODE_USER_ITEM
			it.itemIconData = ItemIconModel.ItemIconFactory.fromUserItem(entry, null)
		}

		val imgCheck = v?.findViewById<ImageView>(R.id.img_check)
		// With exactly two picks, the first and second picks get distinct drawables. With any
		// other count, every check uses img_check_on.
		if (selected.size == 2) {
			if (selected[0].userItem.id == entry.userItem.id) {
				imgCheck?.setImageResource(R.drawable.img_check_first)
			} else if (selected[1].userItem.id == entry.userItem.id) {
				imgCheck?.setImageResource(R.drawable.img_check_second)
			}
		} else {
			imgCheck?.setImageResource(R.drawable.img_check_on)
		}
		// Visibility follows the constructor's selectedItems, not the mutable selected list.
		val selectedIdx = CursorUtil.indexOfFirst(selectedItems) { it.userItem.id == entry.userItem.id }

		imgCheck?.visibility = when {
			selectedIdx == -1 -> View.GONE
			else -> View.VISIBLE
		}

		// mode 1 renders unusable items dimmed
		if (mode == 1) {
			v?.alpha = getItemOpacity(entry)
		}

		v?.setOnClickListener(MultiActionClickListener3(2,
				imgCheck,
				this@ItemGridAdapter2,
				entry,
				v))
		val itemPopupMenu = ItemPopupMenu(context, v)
		v?.setOnLongClickListener(LongClickRouter(4, this, itemPopupMenu, entry))

		// i advances only when nothing is removed, so the element shifted into slot i is also
		// checked. Every matching queued removal is consumed, and each one pulses the view again.
		var i = 0
		while (i < pendingRemovals.size) {
			if (pendingRemovals[i].kind == 1 && pendingRemovals[i].itemName == entry.userItem.id) {
				ViewAnimations.animatePulse(v, null, null, null, false)
				imgCheck?.visibility = View.GONE
				pendingRemovals.removeAt(i)
			} else {
				i++
			}
		}
		return v
	}

	/**
	 * Returns 0.2 at the first failing test, else 1. Example: an item whose only fault is
	 * durability 29999 passes the primary, ex, refine and status tests, then fails durability <
	 * 30000 and gets 0.2. A null equipment counts as primary 0.
	 */
	private fun getItemOpacity(item: ItemData.ItemEntry2): Float {
		when {
			(item.masterItem.equipment?.primary ?: 0) == 0 -> return 0.2f
			item.masterItem.isEx -> return 0.2f
			item.userItem.refine > 0 -> return 0.2f
			item.userItem.durability < 30000 -> return 0.2f
			item.userItem.status != 0 -> return 0.2f
			item.userItem.storage == "chocoboBagPaid" && !isBagPaid2 -> return 0.2f
			item.masterItem.hqTradable == 0 && item.userItem.hq == 1 -> return 0.2f
		}
		return 1f
	}
}
