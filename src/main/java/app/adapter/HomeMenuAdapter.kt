/*
 * Shows home menu buttons as custom widget views, picking a widget class per HomeMenuType through
 * HomeWidgetFactory. The view type is the menu type's ordinal, and onCreateViewHolder turns it
 * back into a type to look up the class. Each widget is built by reflection from a Context
 * constructor and wired to the shared view model and click listener. When binding, an existing
 * widget is reused if its class matches; otherwise a new one is built.
 */
package app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeWidgetFactory
import app.settings.HomeMenuButtonLayoutParam
import app.ui.util.HomeMenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget.OnHomeMenuButtonClickListener
import widget.HomeViewModel2

class HomeMenuAdapter(
    private val context: Context,
    private val items: List<HomeMenuButtonLayoutParam>,
    private val listener: OnHomeMenuButtonClickListener,
    private val viewModel: HomeViewModel2
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val widgetFactory: HomeWidgetFactory = HomeWidgetFactory()
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Throws if an item has no menuType; the ordinal is decoded back through HomeMenuType.entries.
     */
    override fun getItemViewType(position: Int): Int {
        return items.get(position).menuType!!.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewholder = holder as HomeMenuViewHolder
        var widgetClass: Class<*>? =
            widgetFactory.widgetClasses.get(items.get(position).menuType)
        // Types with no entry in the factory fall back to the base widget class.
        if (widgetClass == null) {
            widgetClass = BaseCustomHomeWidget::class.java
        }
        if (viewholder.widget.javaClass == widgetClass) {
            viewholder.widget.setMenuItem(items.get(position))
        } else {
            // Every widget class must have a public constructor that takes only a Context, or
            // getConstructor throws.
            val widget = widgetClass.getConstructor(Context::class.java)
                .newInstance(context) as BaseCustomHomeWidget
            widget.setViewModel(viewModel)
            widget.setMenuButtonListener(listener)
            widget.setLayoutParams(widgetFactory.createLayoutParams(items.get(position)))
            viewholder.widget = widget
            viewholder.widget.setMenuItem(items.get(position))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var widgetClass: Class<*>? = widgetFactory.widgetClasses.get(HomeMenuType.entries.get(viewType))
        if (widgetClass == null) {
            widgetClass = BaseCustomHomeWidget::class.java
        }
        val widget = widgetClass.getConstructor(Context::class.java)
            .newInstance(context) as BaseCustomHomeWidget
        widget.setViewModel(viewModel)
        widget.setMenuButtonListener(listener)
        // Layout params come from the first item of this type, so all items sharing a type start
        // with that item's params.
        widget.setLayoutParams(widgetFactory.createLayoutParams(items
            .first { p -> p.menuType!!.ordinal == viewType }))
        return HomeMenuViewHolder(widget)
    }

    class HomeMenuViewHolder(var widget: BaseCustomHomeWidget) :
        RecyclerView.ViewHolder(widget)
}
