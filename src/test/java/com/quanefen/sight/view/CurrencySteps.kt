package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.quanefen.sight.StartRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Taps [view] (by default the view [id] of [from]) and starts the screen it opens, as the system does; the screen after its loads. */
fun tapToScreen(from: Activity, id: Int, view: View = from.findViewById(id)): Activity {
    StartRunner.tap(view)
    return nextScreen(from)
}

/** The screen that [from] starts next (given time to), started as the system does; the screen after its loads. */
fun nextScreen(from: Activity): Activity {
    repeat(5) { StartRunner.idle() }
    val forResult = shadowOf(from).nextStartedActivityForResult
    val next = shadowOf(from).nextStartedActivity
    val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
    forResult?.let { requestCodes[screen] = it.requestCode }
    repeat(50) { StartRunner.idle() }
    return screen
}

/** The request code each screen started for a result was started with. */
private val requestCodes = java.util.WeakHashMap<Activity, Int>()

/** The text of the TextView [id] of [screen]. */
fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()

/**
 * What the app process's end clears: the image loader that the Application's onCreate sets once
 * per process (the next test's app is a new process on a device; here it shares the classes).
 */
fun endAppProcess() {
    com.squareup.picasso.Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
}

/** The control of the dialog shown last that shows [label] (the view that takes its tap). */
fun dialogControl(label: String): View =
    StartRunner.characterRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, label)!!

/** The main message of the message dialog shown last. */
fun dialogMessage(): String = org.robolectric.shadows.ShadowDialog.getShownDialogs()
    .last { it.isShowing && it.findViewById<View>(com.square_enix.android_googleplay.ffxivcomapp_e.R.id.txt_main_message) != null }
    .findViewById<TextView>(com.square_enix.android_googleplay.ffxivcomapp_e.R.id.txt_main_message).text.toString()

/** Taps the main button of the dialog shown last and lets the app work. */
fun tapDialogMain() {
    StartRunner.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(com.square_enix.android_googleplay.ffxivcomapp_e.R.id.btn_main))
    repeat(50) { StartRunner.idle() }
}

/** Closes [screen] (unless it closed itself) and hands its result to [caller], which started it for one. */
fun closeTo(screen: Activity, caller: Activity) {
    if (!screen.isFinishing) screen.finish()
    shadowOf(caller).callOnActivityResult(requestCodes[screen]!!, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    repeat(30) { StartRunner.idle() }
}
