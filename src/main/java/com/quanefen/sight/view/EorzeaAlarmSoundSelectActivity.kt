/*
 * Lets the user pick an alarm sound and returns its key to the caller. The list is given the key
 * from the launching intent and filled from the view model's sounds. Tapping a sound stores its
 * key and finishes. The finish override always sets RESULT_OK with the current selectedKey.
 */
package com.quanefen.sight.view

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SoundEffectAdapter
import app.ui2.AppUtils
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.SoundData
import util001.framework.init.BA
import widget.AlarmSoundViewModel as HomeFragment

class EorzeaAlarmSoundSelectActivity : SightBaseActivity(), SoundEffectAdapter.OnSoundSelectedListener {

    private var soundList: RecyclerView? = null
    private var soundAdapter: SoundEffectAdapter? = null
    private val viewModel: HomeFragment by viewModels()
    /**
     * Holds the starting key from the intent until a sound is tapped, so leaving without a choice
     * returns the starting key.
     */
    private var selectedKey = ""
    override fun onSoundSelected(sound: SoundData) {
        selectedKey = sound.key
        finish()
    }

    override fun finish() {
        // Because finish is overridden, every way of closing the screen, back included, reports
        // RESULT_OK with selectedKey as an extra.
        setResult(RESULT_OK,android.support.v4.media.session.a_2.g(BA.resultIntentName, BA.resultIntentValue).also {
            it.putExtra(BA.extraSelectedSound,selectedKey)
        })
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFinishing.apply {
            if (this) return
        }
        //Layout
        setContentView(R.layout.activity_eorzea_alarm_sound_select)
        selectedKey = intent.getStringExtra(BA.extraCurrentSound).toString()
        soundList = findViewById<RecyclerView>(R.id.recycler_sound_list)
        soundList?.let { AppUtils.setLinearLayoutManager(1, it) }
        soundAdapter = SoundEffectAdapter(this, selectedKey, this, 4)
        soundList?.adapter = soundAdapter
        setTitleText(R.string.alarm_setting_sound)
        soundAdapter?.setItems(viewModel.sounds)
    }
}
