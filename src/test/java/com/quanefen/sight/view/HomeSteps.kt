package com.quanefen.sight.view

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.quanefen.sight.StartRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Taps the screen's view [id] (a drawer entry, a button) and lets the app work for [rounds] waits. */
fun Activity.tap(id: Int, rounds: Int = 5) {
    findViewById<View>(id).performClick()
    repeat(rounds) { StartRunner.idle() }
}

/** The system's app chooser, which takes the ACTION_CHOOSER intents that open a browser or the store. */
fun installChooser() {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
    pm.addActivityIfNotPresent(chooser)
    pm.addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
}

/** Starts the screen of [intent] and follows the screens it starts (the user's part played as on a first run); returns the last one. */
fun followScreens(intent: Intent, maxScreens: Int = 6): Activity {
    var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    repeat(maxScreens) {
        val next = StartRunner.waitForNextScreen(activity) ?: return activity
        activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
    }
    return activity
}
