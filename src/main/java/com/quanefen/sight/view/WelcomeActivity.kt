/*
 * Welcome screen that draws edge to edge behind transparent system bars, inflates its layout, and
 * builds start animations for the welcome image, the first panel and the command button row. Each
 * animation comes from a config and a keyframe list handed to a launcher, and each resulting set
 * gets its own listener. Only the image animation is started in onCreate. The back key is kept
 * from the base class, while all other keys go through it.
 */
package com.quanefen.sight.view

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.error.AnimationConfig
import app.error.Keyframe
import app.listeners.WelcomeAnimationListener
import app.listeners.WelcomeAnimationListener2
import app.listeners.WelcomeAnimationListener3
import app.ui.util.StartAnimationLauncher
import com.google.firebase.firestore.b_2
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.ArrayList
import app.dispatch2.WindowInsetsSupport
import app.dispatch2.WindowDecorSupport

class WelcomeActivity : SightBaseActivity() {

    /**
     * These views and animator sets are held as fields so the animation listeners constructed with
     * this activity can reach them.
     */
    var welcomePanel1: RelativeLayout? = null
    var welcomeImage: ImageView? = null
    var commandButtonRow: LinearLayout? = null

    var imageAnimatorSet: AnimatorSet? = null
    var panelAnimatorSet: AnimatorSet? = null
    var buttonAnimatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This flag is set before super.onCreate, so it is already in place while the base class's
        // onCreate runs.
        themeApplied = true
        super.onCreate(savedInstanceState)
        // Setup stops here if the base class finished the activity during its onCreate.
        if (isFinishing) return
        overrideCloseTransition(R.anim.fade_in)
        overrideOpenTransition(R.anim.fade_out)

        // Color 0 is fully transparent, so the status and navigation bars show whatever content is
        // drawn behind them.
        window.statusBarColor = 0

        window.navigationBarColor = 0
        // Content is laid out under the system bars. Insets are then delivered to the listener set
        // on the decor view below, which needs the content view to exist, so it comes after
        // setContentView.
        WindowDecorSupport.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_welcome)
        WindowInsetsSupport.Listener.setOnApplyWindowInsetsListener(window.decorView, b_2(this, 21))

        // The lookups are nullable, and every later use goes through safe calls, so a missing view
        // skips its animation setup rather than crashing.
        welcomePanel1 = findViewById(R.id.include_welcome1)
        val welcomePanel2: FrameLayout? = findViewById(R.id.include_welcome2)
        welcomeImage = findViewById(R.id.img_welcome)
        commandButtonRow = findViewById(R.id.btn_command)

        val welcomeImageConfig = AnimationConfig(1302, 600, "easeIn", INITIAL_STATE)
        val welcomeImageKeyFrames = ArrayList<Keyframe>()
        welcomeImageKeyFrames.add(Keyframe(0, INITIAL_STATE, 50, 50, 0, 0, 0, ""))
        welcomeImageKeyFrames.add(Keyframe(75, 100, 102, 102, 0, 0, 0, ""))
        welcomeImageKeyFrames.add(Keyframe(100, 100, 100, 100, 0, 0, 0, ""))
        // The launcher returns a set that may be null. Everything below uses safe calls on it.
        imageAnimatorSet = StartAnimationLauncher.launch(
            this,
            welcomeImage, welcomeImageConfig, welcomeImageKeyFrames, null
        )

        val welcome1Config = AnimationConfig(1303, 400, "easeInOut", INITIAL_STATE)
        val welcome1KeyFrames = ArrayList<Keyframe>()
        welcome1KeyFrames.add(Keyframe(0, 100, 100, 100, 0, 0, 0, ""))
        welcome1KeyFrames.add(Keyframe(100, INITIAL_STATE, 100, 100, 0, 0, 0, ""))
        panelAnimatorSet = StartAnimationLauncher.launch(
            this,
            welcomePanel1, welcome1Config, welcome1KeyFrames, null
        )

        val commandButtonConfig = AnimationConfig(1304, 600, "easeInOut", INITIAL_STATE)
        // The button row is made fully transparent before its animation is built, so it stays
        // unseen until something raises its alpha.
        commandButtonRow?.alpha = 0F
        val commandButtonKeyFrames = ArrayList<Keyframe>()
        commandButtonKeyFrames.add(Keyframe(0, INITIAL_STATE, 100, 100, 0, 0, 0, ""))
        commandButtonKeyFrames.add(Keyframe(30, INITIAL_STATE, 100, 100, 0, 0, 0, ""))
        commandButtonKeyFrames.add(Keyframe(100, 100, 100, 100, 0, 0, 0, ""))
        buttonAnimatorSet = StartAnimationLauncher.launch(
            this,
            commandButtonRow, commandButtonConfig, commandButtonKeyFrames, null
        )

        // Each set gets its own listener type, attached before any set starts, so no start or end
        // callback is missed.
        imageAnimatorSet?.addListener(WelcomeAnimationListener(this))
        panelAnimatorSet?.addListener(WelcomeAnimationListener2(this))
        buttonAnimatorSet?.addListener(WelcomeAnimationListener3(this))

        // Only the image set is started in this method. The panel and button sets are built and
        // given listeners here but not started.
        imageAnimatorSet?.start()

        enableToolbarNavigation()
    }

    companion object {
        /**
         * Zero is used as the shared value for the initial-state argument in every config and in
         * several keyframes above.
         */
        const val INITIAL_STATE = 0
    }

    // The back key is swallowed on this screen.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back returns false before super.onKeyDown, so the base class never receives that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        // Every other key returns exactly the result the base class reports.
        if (!super.onKeyDown(keyCode, event)) {
            return false
        }
        return true
    }
}
