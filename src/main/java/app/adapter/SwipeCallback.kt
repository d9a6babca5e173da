/*
 * Lets rows be dragged in all four directions, with swiping turned off. Each move is reported to
 * the presenter's item swap listener as a from/to position pair. A row is dimmed to half opacity
 * when a drag picks it up. When the drag ends, its opacity is restored and the list scrolls back
 * to the top.
 */
package app.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Canvas

class SwipeCallback(val listener: HomeWidgetAdapter, val presenter: HomeGridMenuAdapter) :
        ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

    override fun onMove(recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {

        if (viewHolder.adapterPosition >= 0) {
            // A negative position, such as a row not currently bound to the adapter, is not
            // reported. Returning true tells ItemTouchHelper the move went through in either case.
            presenter.itemSwapListener.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        }
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                viewHolder?.apply {
                    itemView.alpha = 0.5f
                }
            }
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView,
                             viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val view = viewHolder.itemView
        val focusPoint = view.x + view.width / 2
        // The position is only read once the row's center is past the left edge.
        if (focusPoint < 0f) {
            viewHolder.adapterPosition
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // The opacity reset and scroll to the top only run for rows that still have a valid
        // adapter position.
        if (viewHolder.adapterPosition >= 0) {
            viewHolder.itemView.alpha = 1.0f
            recyclerView.scrollToPosition(0)
        }
    }
}
