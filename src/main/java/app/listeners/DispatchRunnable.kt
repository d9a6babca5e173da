/*
 * Wraps one of two deferred jobs in a single Runnable. Each public constructor stores a type tag
 * and packs its four arguments into the same four untyped fields, and run() switches on the tag
 * and casts the fields back. Tag 0 blurs a background behind a confirmation screen and then hides
 * its loading view. Tag 1 hands a transport event to a scheduler. The casts hold only because each
 * constructor pairs its tag with matching argument types, so a tag and its field layout must
 * change together.
 */
package app.listeners

import android.widget.FrameLayout
import address.book.ImageUtil
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.quanefen.sight.view.CharacterConfirmationActivity

/**
 * Private, so the tag and the field contents can only come from the two public constructors, which
 * keeps the casts in run() valid.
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
        scheduler: DefaultScheduler,
        request: TransportContext,
        callback: TransportScheduleCallback,
        event: EventInternal
    ) : this(
        type = 1,
        context = scheduler,
        event = request,
        result = callback,
        transport = event
    )

    override fun run() {
        // Any tag other than 0 takes the scheduler branch.
        when (type) {
            0 -> {
                val activity = context as CharacterConfirmationActivity
                val loadingContainer = event as FrameLayout
                val mainContainer = result as FrameLayout
                val backgroundView = transport as CharacterConfirmationActivity

                // The loading view is hidden only after this blur call returns, using a factor of
                // 0.1.
                ImageUtil.applyBlurBackground(activity, loadingContainer, mainContainer, 0.1)
                backgroundView.hideLoadingView()
            }
            else -> {
                // The scheduler's own fields are private to the transport library, so the
                // request is handed to its public schedule(), which looks up the backend and
                // queues the event the same way.
                val scheduler = context as DefaultScheduler
                val transportContext = event as TransportContext
                val callback = result as TransportScheduleCallback
                val scheduledEvent = transport as EventInternal
                scheduler.schedule(transportContext, scheduledEvent, callback)
            }
        }
    }
}
