package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.quanefen.sight.dto.common.ApiException

/** A failed scrip request: the stored scrips are shown, or the error's code when there are none. */
class ScripSuccessCallback(
    private val widgetId: Int,
    private val manager: AppWidgetManager,
    private val context: Context,
    private val views: RemoteViews,
    private val cid: String,
    private val sizeType: String
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        val code = (error as? ApiException)?.error?.code
        ScripWidgetProvider.updater.updateCharacter(context, manager, widgetId, cid, views, sizeType, code)
    }
}
