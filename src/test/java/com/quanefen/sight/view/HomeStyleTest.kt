package com.quanefen.sight.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.AppContainer
import app.ui.WallpaperSelectionSheet
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import dialog.WallpaperDownloadDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The home style chosen on the style screen (wallpaper unlocked by a completed quest, text and menu colours) is kept for the character and applied by Home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeStyleTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) { if (!condition()) StartRunner.idle() }
    }

    /** A start that reads the env settings (where the app's image resources are), up to Home. */
    private fun startHome(): HomeActivity {
        device.finishFirstRun()
        val home = StartRunner.launchFromSplash(maxScreens = 2) as HomeActivity
        repeat(10) { StartRunner.idle() }
        return home
    }

    /** The style screen opened from the edit menu's settings button, once its categories show. */
    private fun EditHomeMenuActivity.openStyleScreen(): ActivityController<HomeStyleSettingActivity> {
        customActionView.findViewById<View>(R.id.btn_setting).performClick()
        val controller = Robolectric.buildActivity(HomeStyleSettingActivity::class.java, shadowOf(this).nextStartedActivity).setup()
        waitFor { controller.get().binding.recyclerBackgroundCategoryList.childCount > 0 }
        return controller
    }

    /** The third category tapped and its download accepted, until its wallpaper sheet shows. */
    private fun openWallpaperSheet(style: HomeStyleSettingActivity) {
        style.binding.recyclerBackgroundCategoryList.getChildAt(2).performClick()
        StartRunner.idle()
        val download = style.supportFragmentManager.fragments.filterIsInstance<WallpaperDownloadDialog>().single()
        (download.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { style.supportFragmentManager.fragments.any { it is WallpaperSelectionSheet } }
    }

    @Test
    fun styleIsKeptAndAppliedByHome() {
        val home = startHome()
        home.editMenu {
            val style = openStyleScreen().get()
            val categories = style.binding.recyclerBackgroundCategoryList
            // My character first, then the patches, newest first; the character completed quest 1003 (patch 3), not 9001 (patch 4).
            assertEquals(4, categories.adapter!!.itemCount)
            categories.getChildAt(1).performClick()
            assertEquals(style.getString(R.string.home_background_error_lock), ShadowToast.getTextOfLatestToast())
            openWallpaperSheet(style)
            val sheet = style.supportFragmentManager.fragments.filterIsInstance<WallpaperSelectionSheet>().single()
            val wallpapers = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_background_list)
            val lakeside = { wallpapers.getChildAt(0)?.findViewById<View>(R.id.background_image) }
            // The placeholder image loads from the stand-in; tapped, it becomes the wallpaper.
            waitFor { lakeside()?.visibility == View.VISIBLE }
            lakeside()!!.performClick()
            waitFor { !sheet.isAdded }
            assertEquals(style.getString(R.string.home_background_lakeside), categories.getChildAt(2).findViewById<TextView>(R.id.txt_selected_background_name).text.toString())
            // Black text and black menu buttons, chosen in the spinners (the two-argument form lays the
            // spinner out and reports its view, as the drop-down's choice does on a device).
            style.binding.spinnerTextColor.setSelection(1, false)
            style.binding.spinnerMenuColor.setSelection(1, false)
            repeat(5) { StartRunner.idle() }
            style.finish()
        }
        // Kept for the character, and applied by Home when it comes back.
        val kept = AppContainer.getInstance().database().homeStyleSettingDao().findRowByCid(SightApplication.instance.myCharacterId)!!
        assertEquals(3, kept.wallpaperNexKey)
        assertEquals("black", kept.textColor)
        assertEquals("black", kept.menuButtonColor)
        assertTrue(home.getFileStreamPath("lakeside.png").exists())
        assertNotNull((home.binding.backgroundImage!!.drawable as BitmapDrawable).bitmap)
        assertEquals(android.graphics.Color.BLACK, home.binding.subtitleText!!.currentTextColor)
        val label = device.tiles(home).getChildAt(0).findViewById<TextView>(R.id.txt_menu_button_name)
        assertEquals(home.getColor(R.color.HomeIconBlackColor), label.currentTextColor)
    }

    /** A shown wallpaper sheet that the system re-creates (a rotation) closes instead of crashing the screen. */
    @Test
    fun wallpaperSheetClosesWhenRecreated() {
        val home = startHome()
        home.editMenu {
            val controller = openStyleScreen()
            openWallpaperSheet(controller.get())
            controller.recreate()
            repeat(5) { StartRunner.idle() }
            val style = controller.get()
            assertTrue(style.supportFragmentManager.fragments.none { it is WallpaperSelectionSheet })
            assertEquals(4, style.binding.recyclerBackgroundCategoryList.adapter!!.itemCount)
            style.finish()
        }
    }

    /** A shown download question that the system re-creates closes instead of showing no category and doing nothing on OK. */
    @Test
    fun downloadDialogClosesWhenRecreated() {
        val home = startHome()
        home.editMenu {
            val controller = openStyleScreen()
            controller.get().binding.recyclerBackgroundCategoryList.getChildAt(2).performClick()
            StartRunner.idle()
            controller.recreate()
            repeat(5) { StartRunner.idle() }
            assertTrue(controller.get().supportFragmentManager.fragments.none { it is WallpaperDownloadDialog })
            controller.get().finish()
        }
    }
}
