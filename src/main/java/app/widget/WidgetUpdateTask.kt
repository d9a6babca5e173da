/*
 * Deferred refresh that BaseAppWidgetProvider posts after option changes; running it calls that
 * provider's updateWidget for its single widget.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context

/**
 * 小组件延迟刷新任务
 */
class WidgetUpdateTask(private val provider: BaseAppWidgetProvider,
                       private val context: Context,
                       private val appWidgetManager: AppWidgetManager,
                       private val appWidgetId: Int) : Runnable {
    override fun run() {
        // Passes false for lifecycle, unlike the refreshes from onUpdate and from unlocking.
        provider.updateWidget(context, appWidgetManager, appWidgetId, false)
    }
}
