package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.quanefen.sight.StartRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Taps [view] (by default the view [id] of [from]) and starts the screen it opens, as the system does; the screen after its loads. */
fun tapToScreen(from: Activity, id: Int, view: View = from.findViewById(id)): Activity {
    view.performClick()
    repeat(5) { StartRunner.idle() }
    val next = shadowOf(from).nextStartedActivity
    val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
    repeat(50) { StartRunner.idle() }
    return screen
}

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

/** The main message of the dialog shown last. */
fun dialogMessage(): String =
    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(com.square_enix.android_googleplay.ffxivcomapp_e.R.id.txt_main_message).text.toString()

/** Taps the main button of the dialog shown last and lets the app work. */
fun tapDialogMain() {
    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(com.square_enix.android_googleplay.ffxivcomapp_e.R.id.btn_main).performClick()
    repeat(50) { StartRunner.idle() }
}
