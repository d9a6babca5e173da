/*
 * Base for widget providers that routes system widget events into the subclass's updateWidget and
 * getStore. Scheduled updates and the unlock broadcast refresh widgets with lifecycle true. Option
 * changes are debounced on the main looper and refresh through WidgetUpdateTask with lifecycle
 * false. updateWidget may therefore run either on the main thread or on the IO dispatcher.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.quanefen.sight.widget.worker.AppWidgetWorker
import dc.AppDispatchers
import app.widget2.BaseWidgetHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 小组件基础定义
 */
abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    /**
     * Bound to the main looper, so debounced refreshes run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The last posted options refresh, kept so that a newer change can cancel it.
     */
    private var pendingUpdate: WidgetUpdateTask? = null

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, true)
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AppWidgetWorker.Updater.enqueueUpdate()
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // Removing the earlier task keeps only the latest change, so three changes 50 ms apart
        // give one refresh 100 ms after the last.
        if (pendingUpdate != null) handler.removeCallbacks(pendingUpdate!!)
        pendingUpdate = WidgetUpdateTask(this, context, appWidgetManager, appWidgetId)
        handler.postDelayed(pendingUpdate!!, 100)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        getStore().enqueueWidgetUpdate(context, appWidgetIds)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null) return
        when (intent?.action ?: return) {
            Intent.ACTION_USER_PRESENT -> {
                // Built from the runtime subclass name, so only this provider's widget ids are
                // refreshed.
                val name = ComponentName(context.packageName, javaClass.name)
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(name)
                CoroutineScope(AppDispatchers.io).launch {
                    for (appWidgetId in appWidgetIds) {
                        updateWidget(context, appWidgetManager, appWidgetId, true)
                        // 每次刷新后延迟2s
                        delay(2000)
                    }
                }
            }
        }
    }

    abstract fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, lifecycle: Boolean)

    abstract fun getStore(): BaseWidgetHandler
}
