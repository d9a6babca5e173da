package com.quanefen.sight.widget.worker

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quanefen.sight.SightApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import widget.WidgetUpdater
import java.util.concurrent.TimeUnit

/**
 * Регулярное обновление виджетов приложения; пока все экраны выключены, обновление пропускается
 **/
class AppWidgetWorker(
    private val context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {
    override fun doWork(): Result {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // all() is true for an empty display list, so with no displays reported the update is
        // skipped as well.
        val displayStateOff = displayManager.displays.all { it.state == Display.STATE_OFF }

        // все экраны выключены
        if(displayStateOff) return Result.success()

        val updater = WidgetUpdater()
        // The update runs in its own IO scope, so success is reported without waiting for it or
        // seeing its result.
        CoroutineScope(Dispatchers.IO).launch { updater.updateAll(context) }

        return Result.success()
    }

    object Updater {
        /** Period of the widget update work, in minutes (WorkManager's minimum). */
        const val WIDGET_UPDATE_MINUTE = 15L

        fun enqueueUpdate() {
            val workManager = WorkManager.getInstance(SightApplication.instance.applicationContext)

            // проверка что работа ещё не стоит в очереди
            if (workManager.getWorkInfosForUniqueWork("AppWidgetUpdateWork").get().any { it.state == WorkInfo.State.ENQUEUED }) return

            // WorkManager raises periodic intervals below its 15-minute minimum to that minimum.
            val workRequest = PeriodicWorkRequest.Builder(
                AppWidgetWorker::class.java,
                WIDGET_UPDATE_MINUTE,
                TimeUnit.MINUTES
            ).apply {
                // Only network connectivity is required; runs wait until a connection is
                // available.
                setConstraints(Constraints(
                    requiredNetworkType = NetworkType.CONNECTED,
                    requiresCharging = false,
                    requiresDeviceIdle = false,
                    requiresBatteryNotLow = false,
                    requiresStorageNotLow = false
                ))
            }.build()

            // KEEP leaves an existing schedule under this name untouched, including a RUNNING one
            // that the ENQUEUED check lets through, so repeated calls never reset the period.
            workManager.enqueueUniquePeriodicWork(
                "AppWidgetUpdateWork",
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
        }
    }
}
