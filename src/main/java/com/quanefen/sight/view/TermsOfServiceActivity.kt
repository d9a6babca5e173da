/*
 * Shows the terms of service from a bundled HTML page chosen by the app language and attaches
 * click dispatchers to the accept and decline buttons. On Android 13 and later it also starts the
 * messaging service and asks for notification permission if it has not been granted. A
 * TermsOfServicePresenter receives this activity as its SplashView. Its three callbacks each start
 * a different next screen with a fade transition: character selection with a login flag, login, or
 * character data acquisition.
 */
package com.quanefen.sight.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import app.listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import compat.ViewHelper
import compat.WindowHelper
import com.quanefen.sight.common.util.ContextColors
import app.sight.repository.SplashView
import app.dispatch.ActionDispatcher
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission as RequestPermissionContract
import app.schedule.TermsOfServicePresenter
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.StringTable

class TermsOfServiceActivity : SightBaseActivity(), SplashView {

    var presenter: TermsOfServicePresenter? = null
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // own setup.
        themeApplied = true
        super.onCreate(savedInstanceState)

        if (isFinishing) return

        overrideCloseTransition(R.anim.fade_in)
        overrideOpenTransition(R.anim.fade_out)
        // Transparent bars with fitsSystemWindows off let the layout draw behind the system bars.
        // Insets that reach the decor view are sent to the ActionDispatcher below.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowHelper.setFitsSystemWindows(window, false)
        enableToolbarNavigation()
        actionBarEnabled = false
        setContentView(R.layout.activity_terms_of_service)

        val root = window.decorView
        ViewHelper.Impl.setInsetsListener(root, ActionDispatcher(
            this,
            19
        ))

        val webView = findViewById<SightWebView>(R.id.web_view)
        val language = SettingUtil.getAppLanguage()
        // Only German and French have their own page; everything else uses the EU page
        val assetPath = when (language) {
            "de" -> "de"
            "fr" -> "fr"
            else -> "eu"
        }
        webView.loadUrl("file:///android_asset/html/" + assetPath + StringTable.pageSuffix)

        // Decline and accept both pass the code 6, but each uses a different dispatcher class.
        findViewById<Button>(R.id.btn_decline).setOnClickListener(ViewClickDispatcher(
            this,
            6
        ))
        findViewById<Button>(R.id.btn_accept).setOnClickListener(ClickDispatcher(
            this,
            6
        ))

        presenter = TermsOfServicePresenter(this)

        // POST_NOTIFICATIONS exists only from API 33 on, so the permission request stays inside
        // this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SightFirebaseMessagingService.initialize()
            // The launcher is registered during onCreate, as the result API requires. The empty
            // callback means the user's answer is not acted on. On older versions the lateinit
            // field is never assigned.
            requestPermissionLauncher = registerForActivityResult(
                RequestPermissionContract()
            ) { }
            val permission = Manifest.permission.POST_NOTIFICATIONS
            when (ContextColors.checkSelfPermission(
                this,
                permission
            )) {
                // If the permission is already granted, no dialog is shown.
                PackageManager.PERMISSION_GRANTED -> {
                }
                else -> {
                    requestPermissionLauncher.launch(permission)
                }
            }
        }
    }

    /**
     * Starts character selection with the login flag set. This activity stays on the back stack
     * because it is not finished here.
     */
    override fun showSplash() {
        val intent = Intent(this, CharacterSelectionActivity::class.java)
        intent.putExtra("START_LOGIN_ACTIVITY", true)
        startActivity(intent)
        overrideBackTransition(R.anim.fade_in)
    }

    override fun hideSplash() {
        val loginIntent = Intent(this, LoginActivity::class.java)
        startActivity(loginIntent)
        overrideBackTransition(R.anim.fade_in)
    }

    override fun showVersion() {
        val loginIntent = Intent(this, CharacterDataAcquisitionActivity::class.java)
        startActivity(loginIntent)
        overrideBackTransition(R.anim.fade_in)
    }
}
