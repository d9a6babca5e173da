/*
 * Shows one row per section key, and each row holds its own nested grid of home widgets. Binding
 * turns the row position into a section type and fetches that type's buttons from sections. It
 * then sets a new HomeWidgetAdapter2 and GridLayoutManager on the row's inner RecyclerView. Every
 * grid shares the same viewModel and listener.
 */
package app.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeWidgetFactory
import app.settings.HomeMenuButtonLayoutParam
import app.ui.util.ItemViewType
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.HomeViewModel2 as HomeViewModel

class HomeGridMenuAdapter2(val context: Context,
                           val sections: LinkedHashMap<String, List<HomeMenuButtonLayoutParam>>,
                           val viewModel: HomeViewModel,
                           val listener: BaseCustomHomeWidget.OnSelectionItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val widgetFactory = HomeWidgetFactory()

    /**
     * The row count follows the number of keys, but the list a row shows is chosen by position
     * through getDataPosition, not by the map's insertion order.
     */
    override fun getItemCount(): Int = sections.keys.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gridHolder = holder as HomeGridMenuViewHolder
        val sectionType = getDataPosition(position)
        // A section type with no entry in the map binds as an empty grid.
        val items = sections[sectionType.key].orEmpty()
        val adapter = HomeWidgetAdapter2(context, items, viewModel, listener)
        // The column count comes from widgetFactory, and GridSpanSizeLookup sets each item's span
        // from the same list. Both are rebuilt on every bind.
        val layoutManager = GridLayoutManager(context, widgetFactory.columnCount)
        layoutManager.spanSizeLookup = GridSpanSizeLookup(items)
        gridHolder.recyclerView?.layoutManager = layoutManager
        gridHolder.recyclerView?.adapter = adapter
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_home_grid_menu, parent, false)
        return HomeGridMenuViewHolder(view)
    }

    companion object {
        // Maps a section position to the type of menu section shown there.
        @JvmStatic
        fun getDataPosition(position: Int): ItemViewType = when (position) {
            0 -> ItemViewType.MENU
            1 -> ItemViewType.WIDGET
            2 -> ItemViewType.SPACER
            else -> ItemViewType.UNKNOWN
        }
    }

    class HomeGridMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView? = itemView.findViewById(R.id.recycler_home_grid_menu)

        init {
            // 24dp is converted to pixels for the screen density, giving 48 px at density 2.0. The
            // bottom padding comes from the application's bottom inset, and the side paddings are
            // kept.
            val top = itemView.resources.displayMetrics.let {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, it).toInt()
            }
            val bottom = SightApplication.instance.bottomInset
            // The inner list is found by id and may be null, in which case no padding or
            // overscroll mode is set.
            if (recyclerView != null) {
                recyclerView.setPadding(recyclerView.paddingLeft, top, recyclerView.paddingRight, bottom)
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
    }

}
