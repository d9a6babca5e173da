/*
 * Runs the login screen: a WebView with a JavaScript bridge shows an OAuth page, and results
 * return as intents whose RESULT_JSON decides the next step. loadAuthPage wipes cookies, session,
 * profile and chat listeners, then stores appToken, appUuidHash and requestId before loading the
 * page. The status 202 path of onNewIntent later passes those same three fields to the presenter,
 * so loadAuthPage must run first for them to hold values. LoginPresenter reports back through the
 * RegionView methods, which either open a character activity or reload the auth page.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.activity.SightDataCache
import app.api.requests.ChatRoomStore
import app.api.requests.LoginProvider
import app.jsbridge.LoginJsBridge
import app.schedule.LoginPresenter
import app.schedule.LoginRegionHandler
import app.sight.repository.RegionView
import app.ui2.DialogView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.AppConfig
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.google.firebase.firestore.ListenerRegistration
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.json.JSONObject
import util001.framework.init.BA
import java.util.LinkedHashMap
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class LoginActivity : SightBaseActivity(), RegionView {
    companion object {
        const val REQUEST_NONE = 0
    }

    /**
     * Nullable; if it is null, loadAuthPage still clears session state but loads no page.
     */
    @JvmField var webView: SightWebView? = null
    var presenter: LoginPresenter? = null
    var loggedOut = false

    /**
     * These stay empty until loadAuthPage runs, for example on the logged-out path that calls
     * presenter.logout instead.
     */
    var appToken = ""
    var appUuidHash = ""
    var requestId = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        themeApplied = true
        super.onCreate(savedInstanceState)

        // The superclass may already have finished the activity, so the view setup below is
        // skipped.
        if (isFinishing) return

        overrideCloseTransition(R.anim.fade_in)
        overrideOpenTransition(R.anim.fade_out)

        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Edge-to-edge layout; the insets listener below pads login_imageLayer by the status and
        // navigation bar heights.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        enableToolbarNavigation()
        showErrorDialog = false
        actionBarEnabled = false

        loggedOut = intent.getBooleanExtra("LOGGED_OUT", false)

        setContentView(R.layout.activity_login)

        webView = findViewById(R.id.web_view)
        webView?.apply {
            setWhiteListPattern("login")
            settings.javaScriptEnabled = true
            webController = LoginJsBridge(this@LoginActivity)
            addJavascriptInterface(webController, "jsInterface")
        }
        webView?.settings?.defaultTextEncodingName = "UTF-8"

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            findViewById<View?>(R.id.login_imageLayer)?.apply {
                setPadding(paddingLeft, bars.top, paddingRight, bars.bottom)
            }
            insets
        }

        // Results from activities started through activityResultLauncher go through the same
        // RESULT_JSON handling as new intents.
        registerResultCallback { data ->
            data?.let {
                onNewIntent(it)
            }
        }

        presenter = LoginPresenter(this)
        if (!loggedOut) loadAuthPage() else presenter?.logout()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is not passed on to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)

        // An intent without RESULT_JSON changes nothing.
        val resultJson = intent.getStringExtra("RESULT_JSON") ?: return
        // Malformed JSON or a missing "status" is caught and falls to fetchLoginRegion. For
        // example, {"status":202} with no "error" gives ApiException(202, null), which takes the
        // token-login branch.
        val exception = try {
            JSONObject(resultJson).let {
                ApiException(
                    it.getInt("status"),
                    it.optJSONObject("error")?.getInt("code")?.let { code ->
                        SightDataCache.findCategory(code)
                    }
                )
            }
        } catch (e: Exception) {
            e
        }

        when {
            exception !is ApiException -> fetchLoginRegion()
            exception.status == 200 -> presenter?.let {
                LoginProvider.getInstance().requestListings(LoginRegionHandler(it))
            }
            exception.status == 202 -> {
                presenter?.loginWithToken(
                    appToken, appUuidHash, requestId
                )
            }
            else -> fetchLoginRegion()
        }
    }

    override fun showRegion(response: LoginRegionResponse) {
        showContent()

        // A null or empty region opens CharacterSelectionActivity. Any other value opens
        // CharacterDataAcquisitionActivity, launched so that its result comes back to onNewIntent.
        val activityClass = when {
            response.region.isNullOrEmpty() ->  CharacterSelectionActivity::class.java
            else -> CharacterDataAcquisitionActivity::class.java
        }

        Intent(this,activityClass).apply {
            activityResultLauncher.launch(this)
        }

        overrideBackTransition(R.anim.fade_in)
    }

    /**
     * Fallback order: a saved salt reloads the auth page, then a saved region opens data
     * acquisition, otherwise character selection opens. These use startActivity, so no result
     * returns through the callback.
     */
    override fun showRegionError() {
        val appSalt = SettingUtil.getString2("app_salt")
        val appRegion = SettingUtil.getString2("app_region")

        when {
            appSalt.isNotEmpty() -> loadAuthPage()
            appRegion.isNotEmpty() -> {
                startActivity(Intent(this,CharacterDataAcquisitionActivity::class.java))
                overrideBackTransition(R.anim.fade_in)
            }
            else -> {
                startActivity(Intent(this, CharacterSelectionActivity::class.java))
                overrideBackTransition(R.anim.fade_in)
            }
        }
    }

    override fun hideRegion() {
        ToastUtil.showFormattedToast("server_error_session_ng_main", 0, null)
        loadAuthPage()
    }

    fun fetchLoginRegion() {
        // The dialog's main button retries the region fetch through the presenter.
        DialogView(this, SightDataCache.findDialogByName(BA.sA), null).apply {
            mainClickListener = View.OnClickListener {
                presenter?.fetchLoginRegion()
            }
        }.show()
    }

    fun loadAuthPage() {
        appToken = SettingUtil.decryptString("app_token")
        // The uid sent to the auth page is a PBKDF2 hash of the app UUID, hex encoded
        appUuidHash = SettingUtil.getString2("app_uuid").let { uuid ->
            val password = uuid.toCharArray()
            val salt = SettingUtil.getString2("app_salt").toByteArray()
            val pbkdf2 = try {
                // 1000 iterations and a key length of 256 * 4 = 1024 bits give 128 bytes. Each
                // byte is masked to 0..255 before being formatted with BA.GA and appended.
                SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    PBEKeySpec(password, salt,
                            1000, 256 * 4)).encoded
                    .fold("") { acc, b -> acc + BA.GA.format(b.toInt() and 0xff) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            pbkdf2!!
        }

        // A new request id is made on every load and reused by the status 202 login.
        requestId = UUID.randomUUID().toString()
        CookieManager.getInstance().apply {
            // The cookies are cleared so the web login does not reuse an earlier session, and
            // flush writes the removal to storage.
            removeAllCookies(null)
            flush()
        }

        SightApplication.instance.sessionId = ""
        SightApplication.instance.profile = null
        // A null store iterates an empty map. Each value is cast to a Firestore
        // ListenerRegistration and unregistered before the store is dropped.
        for (entry in ChatRoomStore.instance?.listeners ?: LinkedHashMap()) {
            (entry.value as ListenerRegistration).remove()
        }
        ChatRoomStore.instance = null

        val view = webView ?: return

        // The redirect URL is built first and then nested as one encoded query parameter of the
        // OAuth URL.
        val redirectUri = Uri.parse(AppConfig["api.auth.url"]).buildUpon()
            .appendQueryParameter("token", appToken)
            .appendQueryParameter("uid", appUuidHash)
            .appendQueryParameter("request_id", requestId)
            .build().toString()
        val oauthUri = Uri.parse(AppConfig["oauth.auth.url"]).buildUpon()
            .appendQueryParameter("client_id", "your_client_id")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("lang", getString(R.string.LANG_login))
            .appendQueryParameter("redirect_uri", redirectUri)
            .build().toString()
        view.loadUrl(oauthUri)
    }
}
