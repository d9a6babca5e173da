/*
 * Defers a widget update: when run, it asks the configure activity to update the given widget
 * through the AppWidgetManager.
 */
package app.listeners

import android.appwidget.AppWidgetManager

class WidgetUpdateRunnable(
    private val owner: WidgetConfigureActivity<*>,
    private val appWidgetManager: AppWidgetManager,
    private val appWidgetId: Int,
) : Runnable {
    override fun run() {
        owner.updateWidget(owner, appWidgetManager, appWidgetId)
    }
}
