/*
 * Takes a loaded bitmap, sets it into the NPC image view of the held RemoteViews, and then sends
 * those views for one widget through the satisfaction provider's shared renderer.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * NPC画像取得コールバッククラス
 */
class NpcBitmapCallback(
    private val widgetId: Int,
    private val manager: AppWidgetManager,
    private val views: RemoteViews
) : (Bitmap) -> Unit {

    override fun invoke(result: Bitmap) {
        // NPC画像を設定
        views.setImageViewBitmap(R.id.img_npc, result)

        SatisfactionWidgetProvider.renderer.updateWidget(widgetId, manager, views)
    }
}
