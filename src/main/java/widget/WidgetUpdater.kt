package widget

import android.content.Context
import app.alarm.WidgetProviderRegistry
import app.alarm.updateAllAppWidget

/** Redraws every placed home screen widget of every registered widget provider. */
class WidgetUpdater {
    suspend fun updateAll(context: Context) {
        updateAllAppWidget(context, WidgetProviderRegistry())
    }
}
