/*
 * Saves a fetched scrip response as a row keyed by the character's cid, then draws that same row
 * on the widget that asked for it.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.data.AppContainer
import app.dto.ScripWidgetDto
import com.quanefen.sight.dto.response.ScripResponse

/** Fetched scrips: stored for the character, then drawn on the widget that asked for them. */
class ScripPreRequestCallback(
    private val context: Context,
    private val manager: AppWidgetManager,
    private val widgetId: Int,
    private val views: RemoteViews,
    private val sizeType: String
) : (ScripResponse?) -> Unit {
    override fun invoke(response: ScripResponse?) {
        // A null response leaves both the database and the widget untouched.
        response ?: return
        val dto = ScripWidgetDto(cid = response.character.cid, data = response)
        AppContainer.getInstance().database().scripWidgetDao().insertAll(dto)
        // Draws from the dto just inserted rather than reading the database again.
        ScripWidgetProvider.updater.renderScrips(widgetId, manager, context, views, dto, sizeType)
    }
}
