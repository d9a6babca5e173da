package app.listeners

import android.widget.FrameLayout
import address.book.ImageUtil
import app.callback.ResultCallback
import app.db.tasks.DatabaseTask
import app.scheduler.EventScheduler
import app.util.Event
import app.util.Request
import app.util.ScheduledEvent
import app.util.SyncRequest
import com.quanefen.sight.view.CharacterConfirmationActivity

/**
 * One Runnable does two jobs, and the constructor fixes which one through type. The untyped fields
 * are cast back in run, so each constructor's argument order must match those casts.
 */
class DispatchRunnable private constructor(
    private val type: Int,
    private val context: Any?,
    private val event: Any?,
    private val result: Any?,
    private val transport: Any?
) : Runnable {

    constructor(
        activity: CharacterConfirmationActivity,
        loadingContainer: FrameLayout,
        mainContainer: FrameLayout,
        backgroundView: CharacterConfirmationActivity
    ) : this(
        type = 0,
        context = activity,
        event = loadingContainer,
        result = mainContainer,
        transport = backgroundView
    )

    constructor(
        scheduler: EventScheduler,
        request: Request<*>,
        callback: ResultCallback,
        event: ScheduledEvent
    ) : this(
        type = 1,
        context = scheduler,
        event = request,
        result = callback,
        transport = event
    )

    override fun run() {
        when (type) {
            0 -> {
                val activity = context as CharacterConfirmationActivity
                val loadingContainer = event as FrameLayout
                val mainContainer = result as FrameLayout
                val backgroundView = transport as CharacterConfirmationActivity

                ImageUtil.applyBlurBackground(activity, loadingContainer, mainContainer, 0.1)
                backgroundView.hideLoadingView()
            }
            else -> {
                val scheduler = context as EventScheduler
                // These casts sit outside the try, so the request must be a SyncRequest and the
                // event an Event.
                val syncRequest = event as SyncRequest<*>
                val callback = result as ResultCallback
                val scheduledEvent = transport as Event

                try {
                    val transportBackend = scheduler.backendRegistry.findBackend(syncRequest.backendName())
                    // An unregistered backend is reported to the callback as an
                    // IllegalArgumentException, and nothing is queued.
                    if (transportBackend == null) {
                        val msg = String.format("Transport backend '%s' is not registered", syncRequest.backendName())
                        EventScheduler.logger.warning(msg)
                        callback.onResult(IllegalArgumentException(msg))
                        return
                    }

                    val payload = transportBackend.convert(scheduledEvent)
                    scheduler.queue.enqueue(DatabaseTask(2, scheduler, syncRequest, payload))
                    // Null means the task was queued, not that it has run.
                    callback.onResult(null)
                } catch (e: Exception) {
                    EventScheduler.logger.warning("Error scheduling event ${e.message}")
                    callback.onResult(e)
                }
            }
        }
    }
}
