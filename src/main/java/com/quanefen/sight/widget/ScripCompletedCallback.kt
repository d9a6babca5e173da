package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

/**
 * The widget API is down: no maintenance end is known, and the cached scrips are shown, or the
 * error when none are stored.
 */
class ScripCompletedCallback(
    private val widgetId: Int,
    private val manager: AppWidgetManager,
    private val context: Context,
    private val views: RemoteViews,
    private val cid: String,
    private val sizeType: String
) : () -> Unit {
    override fun invoke() {
        val updater = ScripWidgetProvider.updater
        WidgetRenderer.WidgetUtil.applyMaintenanceStatus(updater, context, views, null, sizeType)
        updater.updateCharacter(context, manager, widgetId, cid, views, sizeType, null)
    }
}
