/*
 * Builds one home-screen widget view per HomeMenuButtonLayoutParam. Each position gets its own
 * view type, so onCreateViewHolder can read the item for that position from viewType. It chooses a
 * widget class, creates it by reflection and sets its view model, listener and layout params.
 * Binding later only passes the item to the widget.
 */
package app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeWidgetFactory
import app.settings.HomeMenuButtonLayoutParam
import app.ui.util.HomeMenuType
import app.ui.util.HomeSubCategory
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.ui.app.homeMenuButton.EditHomeSelectionHeader
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaAlarm
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaClock
import widget.HomeViewModel2 as HomeViewModel

class HomeWidgetAdapter2(val context: Context,
                         val items: List<HomeMenuButtonLayoutParam>,
                         val viewModel: HomeViewModel,
                         val selectionItemListener: BaseCustomHomeWidget.OnSelectionItemClickListener
) : RecyclerView.Adapter<HomeWidgetAdapter2.WidgetViewHolder>() {

    val widgetFactory = HomeWidgetFactory()

    override fun getItemCount(): Int = items.size

    /**
     * Returning the position makes every row its own view type, so holders are never reused across
     * positions and viewType doubles as an index into items.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        // The view model and the listener were already set when the widget was created, so binding
        // only updates its selection item.
        holder.widget.setSelectionItem(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        val item = items[viewType]
        // For example, a GAME item with menuType ALARM becomes HomeEorzeaAlarm, and any other GAME
        // item becomes HomeEorzeaClock. Other subcategories are looked up in widgetClasses, and
        // EditHomeSelectionHeader is used when there is no entry.
        val widgetClass = when(item.subCategory) {
            HomeSubCategory.GAME ->
                if (item.menuType == HomeMenuType.ALARM) HomeEorzeaAlarm::class.java
                else HomeEorzeaClock::class.java
            else -> widgetFactory.widgetClasses[item.subCategory] ?: EditHomeSelectionHeader::class.java
        }
        // The chosen class needs a public constructor taking only a Context; otherwise
        // getConstructor throws NoSuchMethodException.
        val widget = widgetClass.getConstructor(Context::class.java).newInstance(context) as BaseCustomHomeWidget
        widget.setViewModel(this.viewModel)
        widget.setSelectionItemListener(this.selectionItemListener)
        widget.layoutParams = widgetFactory.createLayoutParams(item)
        return WidgetViewHolder(widget)
    }

    class WidgetViewHolder(val widget: BaseCustomHomeWidget) : RecyclerView.ViewHolder(widget)
}
