package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Opens Settings with Home's drawer button and starts it as the system does. */
fun HomeActivity.openSettings(): SettingsActivity {
    tap(R.id.btn_settings)
    return follow(SettingsActivity::class.java)
}

fun DeviceRule.settings(): SettingsActivity = home().openSettings()

/** The text of the screen's view [id]. */
fun Activity.textOf(id: Int): String = findViewById<TextView>(id).text.toString()

/** The rows of a list, laid out as the screen shows them. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    layout(0, 0, 1080, measuredHeight)
    return (0 until childCount).map { getChildAt(it) }
}

/** Picks the option showing [label] in the option list of the dialog shown last, scrolled to in the list as the user does. */
fun pickOption(label: String) {
    StartRunner.idle()
    val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_setting)
    val labels = ArrayList<String>()
    for (position in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(position)
        StartRunner.idle()
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        labels += row.text(R.id.txt_label)
        if (labels.last() != label) continue
        StartRunner.tap(row.findViewById<View>(R.id.view_setting))
        repeat(5) { StartRunner.idle() }
        return
    }
    error("no option $label among $labels")
}

/** The restart at Splash the screen asked for, followed as the system does to the screen it ends on. */
fun Activity.restart(): Activity {
    val splash = shadowOf(this).nextStartedActivity
    assertEquals(SplashActivity::class.java.name, splash.component?.className)
    assertTrue(splash.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    val next = StartRunner.waitForNextScreen(splash(splash)) ?: error("Splash went nowhere")
    return followScreens(next, maxScreens = 6)
}

/** Splash started by [intent], shown with the window's focus (it goes on only then). */
fun splash(intent: Intent): Activity =
    Robolectric.buildActivity(SplashActivity::class.java, intent).setup().apply { windowFocusChanged(true) }.get()

/** The theme the screen was given. */
fun Activity.themeId(): Int = ContextThemeWrapper::class.java.getMethod("getThemeResId").invoke(this) as Int
