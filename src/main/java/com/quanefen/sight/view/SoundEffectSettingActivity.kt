/*
 * Shows the sound effect chosen for the login bonus and chat room keys, and opens a selection
 * screen for one key or for all of them. onCreate builds the action bar menu, wires each row to
 * chooseSound and fills the labels through updateSoundText. chooseSound launches the selection
 * screen. When it returns, the registered callback rereads the stored choices and refreshes the
 * labels.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.ui2.SoundEffectSettingMenu
import widget.NotificationSoundViewModel

/**
 * Settings screen for the sound effects played for the login bonus and for received chat room messages.
 */
class SoundEffectSettingActivity : SightBaseActivity() {

    /**
     * Scoped to this activity and used only to look up sounds by stored name.
     */
    val viewModel: NotificationSoundViewModel by viewModels()

    var actionIcon: QUANEFENAppIcon? = null
    var torveNorText: TextView? = null
    var chatRoomReceiveText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole setup is skipped when the activity is already finishing, which leaves the
        // views and fields null.
        if (!isFinishing) {
            setContentView(R.layout.activity_sound_effect_setting)

            setTitleText(R.string.h227_title)

            // The safe cast yields null if the inflated root is not an QUANEFENAppIcon, so each use
            // below is null-safe.
            actionIcon = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as? QUANEFENAppIcon
            actionIcon?.setText(R.string.ICON_app_drawer_setting)
            val menu = SoundEffectSettingMenu(this, actionIcon)
            actionIcon?.setOnClickListener { view ->
                menu.show(view)
            }
            setCustomActionView(actionIcon)

            // "all" targets every sound at once (SoundEffectSelectActivity's target name for it).
            findViewById<LinearLayout>(R.id.layout_select_all)?.setOnClickListener { chooseSound("all") }
            findViewById<LinearLayout>(R.id.layout_login_bonus)?.setOnClickListener { chooseSound("sound_effect_login_bonus") }
            findViewById<LinearLayout>(R.id.layout_chat_room_receive)?.setOnClickListener { chooseSound("sound_effect_chat_room_receive") }

            torveNorText = findViewById(R.id.txt_sound_login_bonus)
            chatRoomReceiveText = findViewById(R.id.txt_sound_chat_room_receive)

            updateSoundText()

            // Refresh the shown sound names once the selection screen returns
            registerResultCallback { updateSoundText() }
        }
    }

    /**
     * An empty key yields "". Otherwise the stored sound name is read. If nothing is stored yet,
     * "select_se_mog_02" is both used and saved, so later reads agree. The result is the formatted
     * tag of the matching sound, or "" if the view model finds no sound by that name.
     */
    fun getSoundText(key: String): String {
        if (key.isEmpty()) {
            return ""
        } else {
            var code = SettingUtil.getStringWithDefault(key, "")
            if (code.isEmpty()) {
                code = "select_se_mog_02"
                SettingUtil.saveString(key, "select_se_mog_02")
            }

            val sound = viewModel.findSoundByName(code)
            if (sound != null) {
                return ResourceUtil.formatString(this, sound.tag, null)
            }
        }
        return ""
    }

    /**
     * The key travels as the TARGET extra. The result comes back through activityResultLauncher to
     * the callback registered in onCreate.
     */
    fun chooseSound(key: String) {
        val intent = Intent(this@SoundEffectSettingActivity, SoundEffectSelectActivity::class.java)
        intent.putExtra("TARGET", key)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * This may save default settings as a side effect, through getSoundText.
     */
    fun updateSoundText() {
        torveNorText?.text = getSoundText("sound_effect_login_bonus")
        chatRoomReceiveText?.text = getSoundText("sound_effect_chat_room_receive")
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }

}
