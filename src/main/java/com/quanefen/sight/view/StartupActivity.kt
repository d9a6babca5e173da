/*
 * Shows a launch screen while a version check runs. onCreate uses stored settings to find a
 * background image and a logo image in the app's files directory, and falls back to the plain
 * splash layout when either image is missing or the stored progress is zero. It then creates a
 * SplashController with this activity for both arguments, gives it to the base class as
 * loginState, and starts it. showActionItem hides the check-version panel before the base class
 * handles the entry, and onDestroy clears the two images.
 */
package com.quanefen.sight.view

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.data.FileEntry
import app.listeners.SplashActivity2
import app.schedule.SplashController
import app.sight.repository.FooterView
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

class StartupActivity : SplashActivity2(), FooterView {
    /**
     * Created and started in onCreate, and also stored as the base class's loginState.
     */
    var versionCheckPresenter: SplashController? = null

    /**
     * Set only when the custom layout is used; otherwise it stays null, so the clear in onDestroy
     * does nothing.
     */
    var splashImageView: AspectRatioImageView? = null
    var logoImageView: AspectRatioImageView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips all setup, including starting the presenter, when the activity is already
        // finishing.
        if (!isFinishing) {
            overrideCloseTransition(R.anim.fade_in)
            overrideOpenTransition(R.anim.fade_out)
            val startupDirStr = SettingUtil.getString2("startup_screen_directory")
            val msqProgress = SettingUtil.getInt2(0, "msq_progress")
            var startMsqVersion = SettingUtil.getStartupScreen()
            val isProgress = msqProgress != 0

            // A startup-screen setting of 1 means the stored progress is used. For example,
            // msq_progress 4 gives launch_background_v4.jpg and launch_logo_v4.png.
            if (startMsqVersion == 1) {
                startMsqVersion = msqProgress
            }

            // A missing or zero version falls back to version 2
            val splashFile = File(this.filesDir, TextUtil.replacePlaceholders("{parent_path}/launch_background_v{game_version}.jpg", hashMapOf(
                "parent_path" to startupDirStr,
                "game_version" to (if (startMsqVersion == null || startMsqVersion == 0) 2 else startMsqVersion).toString())))
            // Uses the same version as the background, so the two files always share a version
            // suffix.
            val logoFile = File(this.filesDir, TextUtil.replacePlaceholders("{parent_path}/launch_logo_v{game_version}.png", hashMapOf(
                "parent_path" to startupDirStr,
                "game_version" to (if (startMsqVersion == null || startMsqVersion == 0) 2 else startMsqVersion).toString())))
            // 判断是否拥有起动画面文件
            if (splashFile.exists() && logoFile.exists() && isProgress) {
                setContentView(R.layout.activity_startup)
                splashImageView = findViewById(R.id.img_splash)
                // use closes the stream after decoding. decodeStream returns null for an
                // unreadable file, which leaves the view empty.
                val splashBitmap = BufferedInputStream(FileInputStream(splashFile)).use { BitmapFactory.decodeStream(it) }
                splashImageView?.setImageBitmap(splashBitmap)
                logoImageView = findViewById(R.id.img_logo)
                val logoBitmap = BufferedInputStream(FileInputStream(logoFile)).use { BitmapFactory.decodeStream(it) }
                logoImageView?.setImageBitmap(logoBitmap)

                val mSplashLayout: ConstraintLayout? = findViewById(R.id.view_splash)
                val mSplashLogoImageView: ImageView? = findViewById(R.id.img_logo_sqex)
                val mSplashCoverImageView: ImageView? = findViewById(R.id.img_splash_cover)
                val mCheckVersionTextView: TextView? = findViewById(R.id.txt_check_version)
                // Versions 3, 5 and 7 get the other logo drawable. The cover image, background
                // colour and text colour are the same in both branches.
                val isPaletteEnabled = startMsqVersion == 3 || startMsqVersion == 5 || startMsqVersion == 7
                if (!isPaletteEnabled) {
                    mSplashLogoImageView?.setImageResource(R.drawable.img_logo_sqex2)
                    mSplashCoverImageView?.setImageResource(R.drawable.bg_launch_cover_black)
                    mSplashLayout?.setBackgroundColor(ResourceHelper.getColor(this, "LaunchBackgroundBgBlackColor"))
                    mCheckVersionTextView?.setTextColor(ResourceHelper.getColor(this, "LaunchLoadingTxtWhiteColor"))
                } else {
                    mSplashLogoImageView?.setImageResource(R.drawable.img_logo_sqex1)
                    mSplashCoverImageView?.setImageResource(R.drawable.bg_launch_cover_black)
                    mSplashLayout?.setBackgroundColor(ResourceHelper.getColor(this, "LaunchBackgroundBgBlackColor"))
                    mCheckVersionTextView?.setTextColor(ResourceHelper.getColor(this, "LaunchLoadingTxtWhiteColor"))
                }
            } else {
                setContentView(R.layout.activity_splash)
            }

            // Set view.
            this.initViews()

            // Init presenter.
            this.versionCheckPresenter = SplashController(this, this)
            // The presenter must exist before the base class gets it and before start is called
            // below.
            super.loginState = this.versionCheckPresenter

            // This panel is shown here and hidden again in showActionItem.
            val checkVersionView: FrameLayout? = findViewById(R.id.view_check_version)
            checkVersionView?.visibility = View.VISIBLE
            versionCheckPresenter?.start()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Releases the decoded bitmaps from the image views.
        splashImageView?.setImageDrawable(null)
        logoImageView?.setImageDrawable(null)
    }

    override fun showActionItem(params: FileEntry) {
        // Hides the panel made visible in onCreate before passing the entry to the base handling.
        val checkVersionView: FrameLayout? = findViewById(R.id.view_check_version)
        checkVersionView?.visibility = View.GONE
        super.showActionItem(params)
    }

    // The back key is ignored on this screen.
    override fun onBackPressed() {
    }
}
