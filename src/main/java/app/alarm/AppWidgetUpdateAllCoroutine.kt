/*
 * Walks the registry's provider classes, asks the widget manager for each one's placed widget ids,
 * and updates those widgets one at a time, suspending two seconds after each.
 */
package app.alarm

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import kotlinx.coroutines.delay

suspend fun updateAllAppWidget(context: Context, registry: WidgetProviderRegistry) {
    val widgetManager = AppWidgetManager.getInstance(context)
    registry.providers.forEach { providerClass ->
        val widgetIds = widgetManager.getAppWidgetIds(ComponentName(context.packageName, providerClass.name))
        // Needs a public no-argument constructor; one instance serves every id of that class.
        val provider = providerClass.getDeclaredConstructor().newInstance()
        widgetIds.forEach { widgetId ->
            provider.updateWidget(context, widgetManager, widgetId, true)
            // Pause between successive widget updates
            delay(2000)
        }
    }
}
