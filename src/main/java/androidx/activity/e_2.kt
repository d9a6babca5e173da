/*
 * Bundles many unrelated deferred actions into one Runnable type, so each can be handed to
 * anything that runs a plain Runnable, as tag 16 does when it reposts itself on a view. A caller
 * builds an instance from a target object and an integer tag. run() picks the action by tag and
 * casts the target to the type that action expects. Instances share no state, and each run touches
 * only its own target and the objects reachable from it.
 */
package androidx.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.os.RemoteException
import android.os.SystemClock
import android.os.Trace
import android.support.v4.media.session.a_2
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import kotlin.math.roundToInt

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.j1_2
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import androidx.emoji2.text.l_2
import androidx.work.CoroutineWorker

import app.listeners.ApiCompatHelper

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.SightBaseActivity
import com.google.android.renderscript.Toolkit
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.perf.transport.TransportManager

import archive.ZipHeaderData
import compat.WindowMetricsHelper
import ipc.invalidation.InvalidationHolder
import report.ui.EmojiProcessor

/**
 * The tag and target must agree: each branch casts target without a check, so a mismatched pair
 * fails with ClassCastException when run() executes, not when the instance is built.
 */
class e_2(
    @JvmField val target: Any, @JvmField val tag: Int
) : Runnable {
    override fun run() {
        when (tag) {
            0 -> { // ComponentActivity
                val activity = target as ComponentActivity
                activity.invalidateMenu()
            }
            1 -> {
                // The reporter's own report step is private: adding and removing a reporter posts
                // that step, which reports fully drawn once no reporter is left.
                val reporter = target as FullyDrawnReporter
                // Adding first keeps the reporter count above zero, so the removal brings it back
                // to its earlier value; only when no other reporter is active does the count reach
                // zero and the report step get posted.
                reporter.addReporter()
                reporter.removeReporter()
            }
            2 -> { // Toolbar
                val toolbar = target as Toolbar
                toolbar.invalidateMenu()
            }
            3 -> {
                val dialogManager = target as j1_2
                dialogManager.c(false)
            }
            4 -> {
                // The compose view keeps its pending hover-exit event internally, so a hover-exit
                // event is dispatched to the view through the public motion event path.
                val view = target as View
                // Down time and event time are both set to now; the event carries position 0,0 and
                // no meta state.
                val now = SystemClock.uptimeMillis()
                val event = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_EXIT, 0f, 0f, 0)
                view.dispatchGenericMotionEvent(event)
                // Dispatch is synchronous, so the event can go back to the pool right after; it
                // must not be used past this point.
                event.recycle()
            }
            5 -> {
                // The loader fetches the font, builds the metadata repo and reports the result or
                // the failure to its callback, then cleans up.
                (target as l_2.b_2).createMetadata()
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val views = target as ArrayList<View>
                // INVISIBLE hides each view but keeps its layout space, so its siblings do not
                // move; an empty list does nothing.
                for (view in views) view.visibility = View.INVISIBLE
            }
            7 -> {
                // This path always ends in a NullPointerException.
                a_2.t(target)
                throw NullPointerException()
            }
            8 -> {
                val invalidationHolder = target as InvalidationHolder
                try {
                    val subscriptionHelper =
                        invalidationHolder.service ?: return
                    // The client id is stored before the observer is added; if registerCallback
                    // throws RemoteException, the observer is never added and clientId keeps its
                    // old value.
                    invalidationHolder.clientId =
                        subscriptionHelper.registerCallback(invalidationHolder.callback, invalidationHolder.name)
                    invalidationHolder.tracker.addObserver(invalidationHolder.observer)
                } catch (e: RemoteException) {
                    Log.w("InvalidationHolder", "Cannot register invalidation callback", e)
                }
            }
            9 -> {
                val worker = target as CoroutineWorker
                // The worker's future and job are internal to WorkManager: a stopped worker is
                // stopped through onStopped(), which cancels its future and with it the job.
                // Otherwise nothing is done.
                if (worker.isStopped) {
                    worker.onStopped()
                }
            }
            10 -> {
                val activity = target as SightBaseActivity
                val application = SightApplication.instance
                val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Both paths refresh the display metrics first, from the application's resources.
                application.displayMetrics = application.resources.displayMetrics
                val sdkVersion = Build.VERSION.SDK_INT
                if (sdkVersion < Build.VERSION_CODES.R) {
                    val metrics = DisplayMetrics()
                    // getRealMetrics reports the full display size, including areas used by system
                    // decorations, not only the app's area.
                    wm.defaultDisplay.getRealMetrics(metrics)
                    application.screenWidth = metrics.widthPixels
                    application.screenHeight = metrics.heightPixels

                    // getIdentifier returns 0 when the dimen is not found, and then the matching
                    // height keeps whatever value the application held before.
                    var resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
                    if (resourceId > 0) {
                        application.statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
                    }

                    resourceId = application.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    if (resourceId > 0) {
                        application.navigationBarHeight = application.resources.getDimensionPixelSize(resourceId)
                    }
                    // Example: a 2400 px screen with an 80 px status bar and a 120 px navigation
                    // bar gives 2400 - 80 - 120 = 2200 px of content height.
                    application.contentHeight =
                        application.screenHeight - application.statusBarHeight - application.navigationBarHeight
                } else {
                    // From API 30 on, both sizes come from the bounds of the current window
                    // metrics. The bar heights come from the top and bottom of the insets returned
                    // for WindowMetricsHelper.insetTypes().
                    val metrics = ApiCompatHelper.getCurrentWindowMetrics(wm)
                    application.screenWidth = WindowMetricsHelper.getBounds(metrics).width()
                    application.screenHeight = WindowMetricsHelper.getBounds(metrics).height()

                    val insets = ApiCompatHelper.getInsetsIgnoringVisibility(
                        ApiCompatHelper.getWindowInsets(metrics),
                        WindowMetricsHelper.insetTypes()
                    )
                    application.statusBarHeight = insets.top
                    application.navigationBarHeight = insets.bottom
                    application.contentHeight =
                        application.screenHeight - application.statusBarHeight - application.navigationBarHeight
                }
            }
            11 -> {
                val query = target as String
                ToastUtil.showFormattedToast(query, 0, null)
            }
            12 -> {
                val alarmSettingActivity = target as EorzeaAlarmSettingActivity
                // binding!! throws NullPointerException if the binding is null;
                // fullScroll(FOCUS_DOWN) moves the scroll view to its bottom edge.
                alarmSettingActivity.binding!!.scrollView.fullScroll(View.FOCUS_DOWN)
            }
            13 -> {
                val homeActivity = target as HomeActivity
                val view = homeActivity.binding.rootLayout
                val cid = homeActivity.characterInfo!!.cid
                // Bitmap.createBitmap rejects a zero width or height, so a view that has not been
                // measured yet is skipped and no file is written.
                if (view.width == 0 || view.height == 0) {
                    return
                }
                // Blurred, downscaled snapshot of the character view, saved as "<cid>_blur.jpg".
                val scaledWidth = (view.width * 0.1f).roundToInt()
                val scaledHeight = (view.height * 0.1f).roundToInt()
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
                val paint = Paint()
                // The bitmap is drawn back onto its own canvas through the lighting filter; SRC_IN
                // keeps the existing alpha and takes the filtered colours.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                paint.colorFilter = LightingColorFilter(-65794, 3355443)
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
                // With filter set to false, the scaling uses nearest-neighbour sampling.
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false)
                // A null result ends the branch before any file is opened.
                val blurred = Toolkit.a(scaledBitmap, 25) ?: return
                // Mode 0 is Context.MODE_PRIVATE, so an existing file with the same name is
                // replaced; the image is written as JPEG at quality 80.
                val stream = homeActivity.openFileOutput(cid + "_blur.jpg", 0)
                blurred.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                stream.close()
            }
            16 -> {
                // The side sheet is not in this Material version: the settle step runs on the
                // sheet's drag helper and view, and posts itself again while still settling.
                @Suppress("UNCHECKED_CAST")
                val sheet = target as Pair<ViewDragHelper, View>
                val (helper, sheetView) = sheet
                // continueSettling(true) returns true while the settle still has frames to run.
                // Reposting this same instance keeps tag 16, so the loop ends on the first frame
                // that returns false.
                if (helper.continueSettling(true)) {
                    ViewCompat.postOnAnimation(sheetView, this)
                }
            }
            17 -> {
                val emojiProcessor = target as EmojiProcessor
                emojiProcessor.refresh(true)
            }
            18 -> {
                FirestoreClient.t(target as FirestoreClient)
            }
            19 -> {
                (target as FirebaseInstallations).id
            }
            20 -> {
                TransportManager.d(target as TransportManager)
            }
            // Every other tag, including 14 and 15.
            else -> {
                // The else branch also catches unknown tags, so any tag without its own branch
                // needs a ZipHeaderData target.
                val zipHeaderData = target as ZipHeaderData
                zipHeaderData.process()
            }
        }
    }

}
