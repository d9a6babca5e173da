/*
 * Runnable that defers a satisfaction refresh for one widget. It captures the widget id, manager,
 * context, views, name and layout type when built, and when run passes them unchanged to the
 * shared renderer on SatisfactionWidgetProvider.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.quanefen.sight.widget.SatisfactionWidgetProvider

/**
 * 小组件满意度刷新任务
 */
class SatisfactionRefreshTask(private val appWidgetId: Int,
                              private val appWidgetManager: AppWidgetManager,
                              private val context: Context,
                              private val widgetView: RemoteViews,
                              private val widgetName: String,
                              private val widgetLayoutType: String) : Runnable {
    override fun run() {
        // Runs on whichever thread executes this Runnable, and hands over the RemoteViews exactly
        // as captured.
        SatisfactionWidgetProvider.renderer.requestSatisfaction(
            appWidgetId = appWidgetId,
            appWidgetManager = appWidgetManager,
            context = context,
            widgetView = widgetView,
            widgetName = widgetName,
            widgetLayoutType = widgetLayoutType,
        )
    }
}
