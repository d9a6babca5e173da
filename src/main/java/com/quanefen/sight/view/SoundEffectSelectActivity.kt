/*
 * Lets the user choose a notification sound for the setting key passed in the TARGET extra. The
 * sounds come from a NotificationSoundViewModel and appear in a vertical RecyclerView, whose
 * adapter is given the currently stored key. Choosing a sound saves its key under the target, or
 * under two fixed keys when the target is "all". Every finish sets RESULT_OK with an extra naming
 * this screen.
 */
package com.quanefen.sight.view

import app.adapter.SoundEffectAdapter
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.SoundData
import app.ui2.AppUtils
import util001.framework.init.BA
import widget.NotificationSoundViewModel

class SoundEffectSelectActivity : SightBaseActivity(), SoundEffectAdapter.OnSoundSelectedListener {
    private var soundList: RecyclerView? = null
    private var adapter: SoundEffectAdapter? = null
    /**
     * Stays empty when the extra is missing.
     */
    private var targetKey = ""

    private val viewModelLazy: ViewModelLazy<NotificationSoundViewModel> = ViewModelLazy(
        NotificationSoundViewModel::class,
        { this.viewModelStore },
        { this.defaultViewModelProviderFactory },
        { this.defaultViewModelCreationExtras })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.activity_sound_effect_select)

        targetKey = intent.getStringExtra("TARGET")?:""

        soundList = findViewById(R.id.recycler_sound_list)
        soundList?.let {
            AppUtils.setLinearLayoutManager(RecyclerView.VERTICAL, it)
        }
        // "all" has no single stored value, so it passes an empty key; any other target passes its
        // saved value, or "" when nothing is saved.
        val currentKey = if (targetKey == "all") "" else SettingUtil.getStringWithDefault(targetKey, "")
        adapter = SoundEffectAdapter(
            this,
            currentKey!!,
            this,
            5
        )
        soundList?.setAdapter(adapter)

        setTitleText(R.string.h229_title)

        // Items are loaded only after the adapter is attached to the list.
        val sounds = viewModelLazy.value.sounds
        adapter?.setItems(sounds)
    }

    override fun onSoundSelected(data: SoundData) {
        val isAllTarget = targetKey == "all"
        val key = data.key
        if (!isAllTarget) {
            // The selection is saved before finishing, so the caller can read the new value when
            // it gets the result.
            SettingUtil.saveString(targetKey, key)
            finish()
            return
        }
        // "all" sets both the login bonus and the chat room sound
        SettingUtil.saveString("sound_effect_login_bonus", key)
        SettingUtil.saveString("sound_effect_chat_room_receive", key)
        finish()
    }

    /**
     * Overriding finish puts the result on every call, both after a selection and from any other
     * caller.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra(BA.jA, "SoundEffectSelectActivity")
        setResult(RESULT_OK, intent)
        super.finish()
    }
}
