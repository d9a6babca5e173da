/*
 * Handles one satisfaction API response for a single widget. A non-null response is converted with
 * the character and type ids, stored through the provider's shared data helper, and then rendered.
 * A null response changes nothing.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.quanefen.sight.dto.response.SatisfactionResponse

class SatisfactionResponseCallback(
    private val characterId: String,
    private val typeId: Int,
    private val context: Context,
    private val manager: AppWidgetManager,
    private val widgetId: Int,
    private val views: RemoteViews,
    private val layoutType: String
) : (SatisfactionResponse?) -> Unit {
    override fun invoke(satisfaction: SatisfactionResponse?) {
        if (satisfaction != null) {
            val unlockData = satisfaction.toDto(characterId, typeId)

            // データベースに保存
            SatisfactionWidgetProvider.dataHelper.insertInitialWidget(unlockData)

            // 表示更新
            SatisfactionWidgetProvider.renderer.renderWidget(widgetId, manager, context, views, unlockData, layoutType)
            // Zeroed only after a successful store and render; a null response leaves the shared
            // loadCount unchanged.
            SatisfactionWidgetProvider.loadCount = 0  // リセット
        }
    }

}
