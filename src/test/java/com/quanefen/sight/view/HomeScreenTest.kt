package com.quanefen.sight.view

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.requests.LoginProvider
import app.model.CharacterInfo
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** H1: Home after a finished first run shows the character and its world in its header and the menu tiles of the first page. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val device = DeviceRule()
    private val server get() = device.server

    @Test
    fun homeShowsCharacterAndFirstMenuPage() {
        // The first run's state: app data set up, a registered app token, signed in with a confirmed character
        // (the stand-in's state), whose data the character data screen reads from the server and stores.
        StartRunner.launchFromSplash(maxScreens = 1)
        var registered = false
        LoginProvider.getInstance().registerToken({ registered = true })
        repeat(100) { if (!registered) StartRunner.idle() }
        val state = server.state()
        state.signedIn = state.account
        state.chosen = state.account.characters[0]
        var character: CharacterInfo? = null
        LoginProvider.getInstance().requestLogin({ data -> character = Gson().fromJson(data as JsonObject, CharacterInfo::class.java) })
        repeat(300) { if (character == null) StartRunner.idle() }
        SettingUtil.saveObject(character!!, "app_character")
        SettingUtil.saveLoginCharacter(character)
        SightApplication.instance.loadSettings()

        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup().get()
        repeat(20) { StartRunner.idle() }
        assertEquals("Ada Stand", home.findViewById<TextView>(R.id.txt_character_name).text.toString())
        // The header: the character's world and its login status, as the server reports them.
        assertEquals("World-E1", home.binding.subtitleText.text.toString())
        assertEquals(home.getString(R.string.ICON_app_status_unknown), home.binding.appIcon.text.toString())
        val page = home.binding.viewPager.getChildAt(0) as RecyclerView
        val grid = page.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recycler_home_grid_menu)
        // A new character's first page: the eight default menu buttons, all shown.
        assertEquals(8, grid.adapter!!.itemCount)
        assertEquals(8, grid.childCount)
        // Each tile shows the name and icon of the screen it opens, the address book first.
        val tile = grid.getChildAt(0)
        assertEquals(home.getString(R.string.a001_title), tile.findViewById<TextView>(R.id.txt_menu_button_name).text.toString())
        assertEquals(home.getString(R.string.ICON_app_address), tile.findViewById<TextView>(R.id.icon_menu_button).text.toString())
    }
}
