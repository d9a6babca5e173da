/*
 * Shows an alarm notification screen that can appear over the lock screen and wake the display.
 * onCreate reads the source key, title, body, icon and repeat flag from the launching intent. It
 * fills the views and wires a stop button, and wires a repeat-stop button only when the repeat
 * flag is set. On every resume, onResume requests show-when-locked, turn-screen-on and
 * keep-screen-on. It also asks for the keyguard to be dismissed, choosing between window flags and
 * newer APIs by SDK level.
 */
package com.quanefen.sight.view

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.listeners.AlarmScreenHelper
import app.listeners.AlarmWindowHelper
import app.ui2.SwitchClickListener
import unnamed.IndexedClickListener
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

class EorzeaAlarmNotificationActivity : SightBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after the base setup, no layout, text or listeners
        // are set up.
        isFinishing.apply {
            if (this) return
        }
        //StatusBar
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK
        enableToolbarNavigation()
        //Layout
        setContentView(R.layout.activity_eorzea_alarm_notification)
        //Message
        val notificationSourceKey = intent.getStringExtra(BA.extraSourceKey) ?: ""
        val notificationTitle = intent.getStringExtra(BA.extraTitle) ?: ""
        val notificationMessage = intent.getStringExtra(BA.extraBody) ?: ""
        val iconRes = intent.getIntExtra(BA.extraIconRes,DEFAULT_VALUE)
        val isRepeat = intent.getBooleanExtra(BA.extraRepeat,false)
        findViewById<TextView>(R.id.txt_title).text = notificationTitle
        findViewById<TextView>(R.id.txt_body).text = notificationMessage
        findViewById<ImageView>(R.id.img_category).setImageResource(iconRes)
        //Button
        val messageRecordStopButton = findViewById<FrameLayout>(R.id.btn_stop)
        val repeatButton = findViewById<FrameLayout>(R.id.btn_repeat_stop)
        // Both buttons receive the same source key, so both listeners are tied to the notification
        // source that opened this screen.
        messageRecordStopButton.setOnClickListener(
            SwitchClickListener(8,notificationSourceKey,this))
        // Without the repeat flag, the repeat-stop button keeps its layout visibility and gets no
        // listener.
        if(!isRepeat){ return }
        //Repeat
        repeatButton.visibility = View.VISIBLE
        repeatButton.setOnClickListener(IndexedClickListener(9,notificationSourceKey,this))
    }

    override fun onResume() {
        super.onResume()
        // ロック画面上での表示と画面点灯のフラグを設定
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        } else {
            AlarmWindowHelper.enableShowWhenLocked(this)
            AlarmScreenHelper.enableTurnScreenOn(this)
        }
        // 常時点灯
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // ロックを解除して表示
        val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        } else {
            // ロックを解除しつつ表示
            km.requestDismissKeyguard(this, null)
        }
    }

    companion object {
        const val DEFAULT_VALUE =  0
    }
}
