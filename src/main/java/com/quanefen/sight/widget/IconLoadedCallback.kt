package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * A row icon that arrived after the widget was drawn: it is set on the row, and the widget's
 * views, which hold the row, are pushed again. No bitmap leaves the row without an icon.
 */
class IconLoadedCallback(
    private val row: RemoteViews,
    private val manager: AppWidgetManager,
    private val widgetId: Int,
    private val views: RemoteViews
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        bitmap ?: return
        row.setImageViewBitmap(R.id.img_icon, bitmap)
        manager.partiallyUpdateAppWidget(widgetId, views)
    }
}
