package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.widget2.WidgetDataParameter2

/** The widget API is down: no maintenance end is known, and the cached scrips are shown. */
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
        updater.showCachedCharacter(context, manager, widgetId, WidgetDataParameter2(cid), views, sizeType)
    }
}
