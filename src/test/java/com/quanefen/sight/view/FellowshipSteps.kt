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

/** The fellowship screens' steps as a user takes them: from Home's "Fellowship" tile. */
object FellowshipSteps {
    /** Waits (the app works on background threads) until [done] holds, or gives up after a while. */
    fun waitFor(done: () -> Boolean) {
        repeat(100) { if (done()) return; StartRunner.idle() }
    }

    /** Home's "Fellowship" tile: my fellowships, loaded. */
    fun DeviceRule.fellowships(): FellowshipActivity =
        (openTile(home(), 6) as FellowshipActivity).also { screen ->
            waitFor { rows(screen.findViewById(R.id.fragment_recycler_fellowship)).isNotEmpty() }
        }

    /** The rows [list] shows, laid out as a tall screen would. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The texts of view [id] in the rows of [list]. */
    fun texts(list: RecyclerView, id: Int): List<String> = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    /** The screen that [from] started, started as the system does. */
    fun <T : Activity> nextScreen(from: Activity): T {
        var intent: Intent? = null
        waitFor { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<T>
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        repeat(20) { StartRunner.idle() }
        return screen
    }

    /** Taps the row of my fellowships named [name] and opens its detail. */
    fun openDetail(list: FellowshipActivity, name: String): FellowshipDetailActivity {
        StartRunner.tap(rows(list.findViewById(R.id.fragment_recycler_fellowship))
            .first { it.findViewById<TextView>(R.id.txt_fellowship_name).text.toString() == name })
        return nextScreen(list)
    }

    /** Taps the detail screen's tab [index] (0 detail, 1 board, 2 members). */
    fun selectTab(detail: FellowshipDetailActivity, index: Int) {
        detail.tabLayout!!.getTabAt(index)!!.select()
        repeat(20) { StartRunner.idle() }
    }
}
