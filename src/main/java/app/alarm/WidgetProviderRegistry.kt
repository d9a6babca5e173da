/*
 * Holds a fixed list of three widget provider classes. updateAllAppWidget iterates this list. The
 * class also reports whether the app has at least one placed widget of any listed provider.
 */
package app.alarm

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import app.widget.BaseAppWidgetProvider
import com.quanefen.sight.widget.SatisfactionWidgetProvider
import com.quanefen.sight.widget.ScripWidgetProvider
import com.quanefen.sight.widget.TomestoneWidgetProvider

class WidgetProviderRegistry {
    val providers: List<Class<out BaseAppWidgetProvider>> = v4.m0_2.toList(arrayOf(
        TomestoneWidgetProvider::class.java,
        ScripWidgetProvider::class.java,
        SatisfactionWidgetProvider::class.java
    ))

    fun hasAnyWidget(context: Context): Boolean {
        val instance = AppWidgetManager.getInstance(context)

        // any stops at the first class with a nonempty id array, so later classes are not queried
        // once one widget is found.
        return providers.any { cls ->
            val widgetIds = instance.getAppWidgetIds(
                ComponentName(context.packageName, cls.name)
            )
            widgetIds.isNotEmpty()
        }
    }

}
