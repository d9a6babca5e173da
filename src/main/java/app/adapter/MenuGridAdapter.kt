/*
 * Shows one row for each integer key of a map that goes from row index to button layout
 * parameters. Each row holds its own nested RecyclerView laid out as a four-column grid. Binding a
 * row builds a new HomeMenuAdapter and GridLayoutManager from that row's list. The span sizes come
 * from the same list, and the click listener and view model are passed through to the inner
 * adapter.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.settings.HomeMenuButtonLayoutParam
import widget.HomeViewModel2

class MenuGridAdapter(val context: Context,
                      var items: Map<Int, List<HomeMenuButtonLayoutParam>>,
                      val listener: BaseCustomHomeWidget.OnHomeMenuButtonClickListener,
                      val viewModel: HomeViewModel2)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The row count is the largest key plus one, so gaps in the keys still get rows. For example,
     * keys {0, 2} give 3 rows, and row 1 binds an empty grid.
     */
    override fun getItemCount(): Int =
            gb.IterableHelpers.max(items.keys) + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MenuViewHolder
        // A position with no key binds an empty list rather than failing.
        val gridItems = items[position] ?: emptyList()
        val adapter =
                HomeMenuAdapter(context, gridItems, listener, viewModel)
        GridLayoutManager(context, 4)
                .apply {
                    spanSizeLookup = ListSpanSizeLookup(gridItems)
                }
                .also { layoutManager ->
                    holder.menuRecycler?.apply {
                        this.layoutManager = layoutManager
                        // The label points at the RecyclerView receiver. The right-hand adapter is
                        // the local HomeMenuAdapter built above, because a local variable wins
                        // over the receiver's property.
                        this@apply.adapter = adapter
                    }
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            MenuViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_home_grid_menu, parent, false))


    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // region Views

        val menuRecycler = view.findViewById<RecyclerView>(R.id.recycler_home_grid_menu)

        // endregion

        // region Initializers

        init {
            menuRecycler?.apply {
                // Turns off the overscroll effect on each row's nested grid.
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        // endregion
    }
}
