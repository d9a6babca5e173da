package com.quanefen.sight.view

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.quanefen.sight.StartRunner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import app.ui.util.HomeMenuType
import bottomsheet.HomeMenuSelectionBottomSheet
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Taps the screen's view [id] (a drawer entry, a button) and lets the app work for [rounds] waits. */
fun Activity.tap(id: Int, rounds: Int = 5) {
    StartRunner.tap(findViewById<View>(id))
    repeat(rounds) { StartRunner.idle() }
}

/** The system's app chooser, which takes the ACTION_CHOOSER intents, and a browser and a store that open their links. */
fun installChooser() {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
    pm.addActivityIfNotPresent(chooser)
    pm.addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    for ((app, schemes) in listOf("com.example.browser" to listOf("http", "https"), "com.example.store" to listOf("market"))) {
        val handler = ComponentName(app, "$app.MainActivity")
        pm.addActivityIfNotPresent(handler)
        pm.addIntentFilterForActivity(handler, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            schemes.forEach { addDataScheme(it) }
        })
    }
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

/** The grid of menu page [index] of a pager of menu pages (Home's or the edit screen's). */
fun ViewPager2.page(index: Int): RecyclerView {
    val pages = getChildAt(0) as RecyclerView
    return pages.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.recycler_home_grid_menu)
}

/**
 * Opens the edit screen from Home's drawer, runs [steps] on it, closes it with its close button
 * and hands its result back to Home, which resumes, as the system does.
 */
fun HomeActivity.editMenu(steps: EditHomeMenuActivity.() -> Unit) {
    tap(R.id.btn_edit_menu)
    val intent = shadowOf(this).nextStartedActivity
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(this)
    val edit = Robolectric.buildActivity(EditHomeMenuActivity::class.java, intent).setup().get()
    repeat(5) { StartRunner.idle() }
    edit.steps()
    edit.tap(R.id.btn_close)
    shadowOf(this).receiveResult(intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(this)
    repeat(10) { StartRunner.idle() }
}

/** Picks the entry of [type] in the edit screen's add sheet. */
fun EditHomeMenuActivity.addFromSheet(type: HomeMenuType) {
    tap(R.id.btn_add_menu)
    val sheet = supportFragmentManager.findFragmentByTag("HomeMenuSelectionBottomSheet") as HomeMenuSelectionBottomSheet
    val section = sheet.sections.values.indexOfFirst { entries -> entries.any { it.menuType == type } }
    val position = sheet.sections.values.elementAt(section).indexOfFirst { it.menuType == type }
    // The sheet opens part way up; the user drags it open before scrolling to the section.
    (sheet.dialog as com.google.android.material.bottomsheet.BottomSheetDialog).behavior.state =
        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
    StartRunner.idle()
    val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_home_menu_selection)
    rows.scrollToPosition(section)
    StartRunner.idle()
    val grid = rows.findViewHolderForAdapterPosition(section)!!.itemView.findViewById<RecyclerView>(R.id.recycler_home_grid_menu)
    StartRunner.tap(grid.findViewHolderForAdapterPosition(position)!!.itemView)
    repeat(5) { StartRunner.idle() }
}
