/*
 * Lays out the home menu widgets of one section, taken from viewModel.sections at categoryIndex
 * when the adapter is built. Each widget's view type is its menu type's ordinal.
 * onCreateViewHolder maps that ordinal back through HomeMenuType.VIEW_TYPES, creates the widget
 * class registered for it by reflection and wires in the view model and delete listener.
 * onBindViewHolder then passes the widget's layout parameters to it.
 */
package app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeWidgetFactory
import app.settings.HomeMenuButtonLayoutParam
import app.ui.util.HomeMenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import widget.HomeViewModel2 as HomeViewModel

class HomeWidgetAdapter(
    private val context: Context,
    var categoryIndex: Int,
    private val listener: BaseCustomHomeWidget.OnEditMenuButtonClickListener,
    private val viewModel: HomeViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutParamsFactory = HomeWidgetFactory()

    /**
     * Read once at construction, so a later change to categoryIndex does not reload widgets. A
     * missing section gives an empty list.
     */
    var widgets: List<HomeMenuButtonLayoutParam> = viewModel.sections[categoryIndex] ?: arrayListOf()

    class WidgetViewHolder(val widget: BaseCustomHomeWidget) : RecyclerView.ViewHolder(widget)

    override fun getItemCount(): Int {
        return widgets.size
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder indexes HomeMenuType.VIEW_TYPES with this value, so the entry at each
        // index must be the type with that ordinal.
        return widgets[position].menuType.ordinal
    }

    override fun onBindViewHolder(holder0: RecyclerView.ViewHolder, position: Int) {
        // Unchecked cast: any other holder type throws ClassCastException.
        holder0 as WidgetViewHolder

        val widget = widgets[position]
        holder0.widget.run { setMenuItem(widget, true) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val menuType = HomeMenuType.VIEW_TYPES[viewType]

        // Types without a registered widget class fall back to the base widget
        val widgetClass = layoutParamsFactory.widgetClasses[menuType] ?: BaseCustomHomeWidget::class.java
        // The widget class must have a public constructor taking a single Context, or
        // getConstructor throws NoSuchMethodException.
        val menuWidget = widgetClass.getConstructor(Context::class.java).newInstance(context) as BaseCustomHomeWidget
        menuWidget.setViewModel(viewModel)
        menuWidget.setDeleteButtonListener(listener)

        // Sizing comes from the first widget of this type, so all widgets sharing a type get the
        // same layout params. first throws if widgets no longer holds that type.
        val props = widgets.first { it.menuType.ordinal == viewType }
        menuWidget.layoutParams = layoutParamsFactory.createLayoutParams(props)

        return WidgetViewHolder(menuWidget)
    }
}
