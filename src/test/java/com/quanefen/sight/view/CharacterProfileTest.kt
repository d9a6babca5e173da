package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import app.db.tasks.CharacterRepository
import app.ui.CharacterDetailSheet
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.server.AddressBookArea
import com.quanefen.sight.view.AddressBookSteps.idle
import com.quanefen.sight.view.AddressBookSteps.next
import com.quanefen.sight.view.AddressBookSteps.row

/** A character's detail sheet and profile, from the address book. */
@RunWith(RobolectricTestRunner::class)
class CharacterProfileTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    /** The address book row's sheet, then the profile screen its button opens. */
    private fun openProfile(name: String): CharacterActivity {
        val screen = AddressBookSteps.open(device)
        val list = AddressBookSteps.list(screen)
        val row = row(screen, name)!!
        list.performItemClick(row, list.getPositionForView(row), 0)
        idle(20)
        val sheet = screen.supportFragmentManager.findFragmentByTag("CharacterDetailBottomSheetFragment") as CharacterDetailSheet
        assertEquals(name, sheet.binding!!.nameText.text.toString())
        sheet.binding!!.actionButton.performClick()
        return next(screen, CharacterActivity::class.java)
    }

    private fun level(profile: CharacterActivity, cell: Int) =
        profile.findViewById<android.widget.GridView>(R.id.grid_skills).adapter.getView(cell, null, null).findViewById<TextView>(R.id.txt_level).text.toString()

    /**
     * Loaded and refreshed from the server, the portrait saved, the official site handed to the
     * system; the stored copy shown when the server no longer answers.
     */
    @Test
    fun profileLoadsRefreshesSavesAndLinks() {
        val profile = openProfile("Cid Friend")
        assertEquals("Cid Friend", profile.findViewById<TextView>(R.id.txt_character_name).text.toString())
        assertEquals("World-E1 [EU-1]", profile.findViewById<TextView>(R.id.txt_world_name).text.toString())
        // Cleric is the second cell of the class/job grid.
        assertEquals("50", level(profile, 1))

        // Cid levels up in the game; the menu's refresh shows it.
        AddressBookArea.state(device.server.state()).levels["30000001"] = mapOf("cleric" to 51)
        profile.findViewById<View>(R.id.btn_menu).performClick()
        profile.menuPopup.menu.performIdentifierAction(R.id.item_refresh, 0)
        idle(20)
        assertEquals("51", level(profile, 1))

        // Saving the portrait puts the stand-in's image into the device's pictures (its storage mounted).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        profile.menuPopup.menu.performIdentifierAction(R.id.item_download_image, 0)
        idle(30)
        assertEquals(profile.getString(R.string.popup_message_image_download), ShadowToast.getTextOfLatestToast())
        val saved = shadowOf(profile.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertTrue(saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("30000001_"))

        // With links set to open outside the app, the official-site link goes to the system's browser.
        SettingUtil.saveBoolean("external_link_setting", false)
        installChooser()
        profile.findViewById<View>(R.id.view_lodestone_link_enabled).performClick()
        val chooser = shadowOf(profile).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(device.server.baseUrl() + "lodestone/character/30000001/", view.dataString)

        // A profile the server no longer answers shows the copy stored from the last load.
        // Cid leaves Ada's lists: the server no longer answers his profile.
        for (kind in listOf("fr", "fc")) device.server.state().addressBooks.getValue("10000001").getValue(kind)[0].members.removeIf { it.id == "30000001" }
        profile.findViewById<View>(R.id.btn_menu).performClick()
        profile.menuPopup.menu.performIdentifierAction(R.id.item_refresh, 0)
        idle(20)
        assertEquals("Cid Friend", profile.findViewById<TextView>(R.id.txt_character_name).text.toString())
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.view_details).visibility)
        assertEquals("Cid Friend", CharacterRepository.findCharacter("30000001")!!.name)
    }

    /** The detail sheet that the system re-creates with its screen (a rotation) shows the same character. */
    @Test
    fun detailSheetKeepsItsCharacterWhenRecreated() {
        val screen = AddressBookSteps.open(device)
        val list = AddressBookSteps.list(screen)
        val row = row(screen, "Cid Friend")!!
        list.performItemClick(row, list.getPositionForView(row), 0)
        idle(20)
        val state = Bundle()
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state)
        screen.finish()
        val again = Robolectric.buildActivity(AddressBookActivity::class.java, screen.intent).setup(state).get()
        idle(20)
        val sheet = again.supportFragmentManager.findFragmentByTag("CharacterDetailBottomSheetFragment") as CharacterDetailSheet
        assertEquals("Cid Friend", sheet.binding!!.nameText.text.toString())
    }
}
