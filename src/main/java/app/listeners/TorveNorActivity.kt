/*
 * Activity base that prepares vibration, audio and sounds on creation and shows an animated
 * overlay when the window gains focus while the required_show_login_bonus setting is set. onCreate
 * builds an ItemViewHolder player from the platform vibrator and audio manager and loads each
 * sound that has a resource. onWindowFocusChanged keeps the previous focus in hasFocus so the
 * check runs only on a gain of focus, parses the stored parameters, clears the flag and calls
 * showMarker. showMarker puts a ComposeView into the decor view and adds an OverlayComposeView
 * through the window manager.
 */
package app.listeners

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import app.torvenor.AnimationTorveNorView
import app.torvenor.KupoNutsParam
import app.torvenor.OverlayComposeView
import app.sight.repository.MapView
import app.ui.util.ChatSession
import app.ui.util.ItemViewHolder
import json.ConverterFactoryConfig
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SightBaseActivity
import widget.NotificationSoundViewModel

open class TorveNorActivity : SightBaseActivity(), MapView {

    val soundViewModel: NotificationSoundViewModel by viewModels()
    /**
     * Set in onCreate; holds the player that the sounds are registered with.
     */
    var soundPlayer: ItemViewHolder? = null
    var session: ChatSession? = null
    /**
     * Focus state from the previous callback, so the bonus check runs only when focus goes from
     * lost to gained.
     */
    var hasFocus = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vibrator: Vibrator
        val audioManager: AudioManager

        // VibratorManager exists from API 31 (S); older versions get the vibrator service
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            @Suppress("DEPRECATION")
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        } else {
            vibrator = (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        }

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val soundPlayer = ItemViewHolder(this, vibrator, audioManager)
        soundPlayer.also {
            this.soundPlayer = it
            // Sounds without a resource are skipped; each other is registered and then loaded into
            // the player's soundPool, if one exists, with priority 1.
            for (sound in soundViewModel.sounds) {
                val resourceId = sound.resource ?: continue
                it.registerSound(resourceId)
                val resourceId2 = sound.resource
                if (resourceId2 != null) {
                    it.soundPool?.load(this, resourceId2, 1)
                }
            }
        }
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // A finishing activity returns here without updating hasFocus.
        if (isFinishing) {return}

        if(hasFocus) {
            if (!this.hasFocus) {
                val hasShowTorveNor = SettingUtil.getBoolean2("required_show_login_bonus", false)

                if (hasShowTorveNor) {
                    // Throws if the flag is set but no parameter string is stored.
                    val torveNorParamStr = SettingUtil.getString2("required_show_login_bonus_param")!!

                    // An empty string or any parse failure yields null, which leaves the flag set
                    // so the check repeats on the next focus gain.
                    val torveNorParams: KupoNutsParam? = if (torveNorParamStr.isNotEmpty()) {
                        var result: Any? = null
                        try {
                            result = ConverterFactoryConfig().fromJson(KupoNutsParam::class.java, torveNorParamStr)
                        } catch (_: Exception){}
                        result as? KupoNutsParam
                    } else {
                        null
                    }

                    if (torveNorParams != null) {
                        // The flag is cleared before showing, so each stored request shows the
                        // overlay once.
                        SettingUtil.saveBoolean("required_show_login_bonus", false)
                        showMarker(torveNorParams)
                    }
                }
            }
        }

        this.hasFocus = hasFocus
    }

    final override fun showMarker(position: KupoNutsParam) {
        val composeView = ComposeView(this)
        val decorView = window.decorView as ViewGroup
        decorView.addView(composeView)

        val result = OverlayComposeView(composeView)
        OverlayComposeView.attachContent(result) {
            AnimationTorveNorView(
                kupoParam = position,
                onCountAdded = PresenterLoadAction(presenter = this@TorveNorActivity),
                onFinished = OverlayDismisser(overlay = result),
            )
        }

        val windowManager = result.windowManager
        if (result.visible) {
            result.disposeComposition()
            result.requestLayout()
            windowManager.removeViewImmediate(result)
            result.visible = false
        }

        // The overlay is only attached to a live activity window
        val context = result.context
        if (context !is Activity) {
            return
        }
        // Returns only when the activity is both finishing and destroyed.
        if (context.isFinishing && context.isDestroyed) {
            return
        }

        val layoutParams = result.windowLayoutParams
        try {
            // A failed add or update returns early and leaves visible false.
            windowManager.addView(result, layoutParams)
            // FLAG_NOT_FOCUSABLE keeps the overlay window from taking key focus from the activity.
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            windowManager.updateViewLayout(result, layoutParams)
        } catch (_: Exception) { return }

        result.visible = true
    }
}
