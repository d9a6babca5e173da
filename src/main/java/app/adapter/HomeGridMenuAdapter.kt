package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeWidgetFactory
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.HomeViewModel2 as HomeViewModel

class HomeGridMenuAdapter(
  val context: Context,
  val itemClickListener: BaseCustomHomeWidget.OnEditMenuButtonClickListener,
  val itemSwapListener: Listener,
  val viewModel: HomeViewModel
) : RecyclerView.Adapter<HomeGridMenuAdapter.GridViewHolder>() {    // Variables
  val widgetFactory = HomeWidgetFactory()
  val pages: ArrayList<Pair<HomeWidgetAdapter?, ItemTouchHelper>> = arrayListOf()

  // Interfaces
  interface Listener
    {
      fun onItemMoved(
                       fromPosition: Int,
                       toPosition: Int
                     )
    }

  /**
   * [RecyclerView.Adapter] method, gets the item count.
   *
   * @return the number of items in the list.
   */
  override fun getItemCount(): Int {
    // One page per category key up to the highest, so gaps still get a page; keys {0, 2} give 3,
    // and an empty map gives 1.
    return viewModel.sections.keys.ifEmpty { setOf(0) }.maxOrNull()!!.plus(1)
  }

  /**
   * [RecyclerView.Adapter] method, binds data to the view holder.
   */
  override fun onBindViewHolder(
    holder: GridViewHolder,
    categoryIndex: Int
  ) {
    val slot = holder.bindingAdapterPosition
    val reusedItem = pages.getOrNull(slot)
    val recyclerView = holder.recyclerView
    // The stored adapter is reused whenever this slot has one; otherwise a new one is built and
    // recorded.
    val adapter = if (reusedItem != null) {
      reusedItem.first
    } else {
      val category = HomeWidgetAdapter(context, categoryIndex, itemClickListener, viewModel)
      // Without a nested recycler nothing is attached or recorded, and the holder keeps no
      // adapter.
      if (recyclerView == null) return
      val spanCount = widgetFactory.spanCount
      val layoutManager: GridLayoutManager = GridLayoutManager(context, spanCount)
      layoutManager.spanSizeLookup = AdapterSpanSizeLookup(category)
      recyclerView.layoutManager = layoutManager

      // Attach an item touch helper to the nested recycler.
      val swipeController = SwipeCallback(category, this)
      // Each nested recycler gets its own touch helper, kept beside its adapter so removeItem can
      // detach it.
      val itemTouchHelper = ItemTouchHelper(swipeController)
      itemTouchHelper.attachToRecyclerView(recyclerView)

      // Update the item list with the new adapter.
      pages.add(slot, Pair(category, itemTouchHelper))
      refreshItemIndices()
      category
    }

    // Set the nested adapter.
    recyclerView?.adapter = adapter
  }

  /**
   * [RecyclerView.Adapter] method, inflates the view for the view holder.
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): GridViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.row_home_grid_menu, parent, false)
    return GridViewHolder(view)
  }

  /**
   * Handles the removal of items in the parent adapter.
   */
  fun removePage(
    position: Int
  ) {
    // Detach first so the removed helper stops handling gestures on that recycler.
    pages[position].second.attachToRecyclerView(null)
    pages.removeAt(position)
    notifyItemRangeRemoved(position, 1)
    refreshItemIndices()
  }

  /**
   * Updates the category indices of the child items to match their new positions.
   */
  fun refreshItemIndices() {
    pages.forEachIndexed { index, item ->
      item.first?.let {
        it.categoryIndex = index
        // A category with no widgets gets an empty list.
        it.widgets = viewModel.sections[index] ?: ArrayList()
      }
    }
  }

  /**
   * View holder for the category containers.
   */
  class GridViewHolder(
    view: View
  ) : RecyclerView.ViewHolder(view) {
    /**
     * Null when the row layout lacks this id; binding then skips the nested adapter.
     */
    val recyclerView: RecyclerView? = view.findViewById<RecyclerView>(R.id.recycler_home_grid_menu)?.apply { overScrollMode = View.OVER_SCROLL_NEVER }
  }
}
