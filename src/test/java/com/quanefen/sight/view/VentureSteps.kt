package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ServerState

/** The venture screens as a user goes through them: a screen with the intent that started it. */
class VentureScreen<T : Activity>(val activity: T, val intent: Intent)

/** Steps through the venture screens as a user takes them. */
object VentureSteps {
    /** Waits (the app works on background threads) until [done] holds, or gives up after a while. */
    fun waitFor(done: () -> Boolean) {
        repeat(100) { if (done()) return; StartRunner.idle() }
    }

    /** Home's "Venture" tile: the retainer list, loaded. */
    fun DeviceRule.ventureList(): VentureRetainerListActivity =
        (openTile(home(), 5) as VentureRetainerListActivity).also { screen ->
            waitFor { screen.findViewById<RecyclerView>(R.id.recycler_retainer_list).childCount > 0 }
        }

    /** Taps the row or control showing [text] on [screen]. */
    fun tapText(screen: Activity, text: String) {
        StartRunner.tap(StartRunner.characterRow(screen.window.decorView, text)!!)
    }

    /** The screen that [from] started, started as the system does. */
    fun <T : Activity> nextScreen(from: Activity): VentureScreen<T> {
        var intent: Intent? = null
        waitFor { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<T>
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        repeat(10) { StartRunner.idle() }
        return VentureScreen(screen, intent!!)
    }

    /** Hands [screen]'s result (it has finished) back to [caller], as the system does. */
    fun returnTo(caller: Activity, screen: VentureScreen<*>) {
        val shadow = shadowOf(screen.activity)
        shadowOf(caller).receiveResult(screen.intent, shadow.resultCode, shadow.resultIntent)
        repeat(10) { StartRunner.idle() }
    }

    /** The app's message dialog (DialogView) on top, once one shows. */
    fun shownDialog(): android.app.Dialog {
        fun top() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btn_main) != null }
        waitFor { top() != null }
        return top()!!
    }

    /** Presses the main button of the dialog on top. */
    fun pressDialogMain() {
        StartRunner.tap(shownDialog().findViewById<View>(R.id.btn_main))
        repeat(5) { StartRunner.idle() }
    }

    /** A venture on task [taskId] (game.sqlite's RetainerTask) requested in the app, that came back a minute ago. */
    fun finishedVenture(taskId: Int) =
        ServerState.Venture(taskId, System.currentTimeMillis() - 7_200_000, System.currentTimeMillis() - 60_000, true)

    /** The venture line of the retainer list's row [index]. */
    fun ventureLine(list: VentureRetainerListActivity, index: Int): TextView =
        list.findViewById<RecyclerView>(R.id.recycler_retainer_list).getChildAt(index).findViewById(R.id.txt_venture_task)

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()
}
