/*
 * Shows a news page in a web view that slides up from the bottom and records when the news was
 * last viewed. onCreate sets the transitions, configures the web view with a whitelist pattern,
 * JavaScript and a bridge exposed to page scripts, wires a button to the news text URL, then loads
 * the page through loadNewsUrl. onPageLoaded takes the load result: on success it shows the web
 * view and stores the view time for the current app language in the local database, and on error
 * it hides the view and shows a warning. finish detaches and destroys the web view before closing,
 * and onLoadFinished closes with a slide-down animation.
 */
package com.quanefen.sight.view

import android.content.ContentValues
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.RelativeLayout
import app.activity.SightDataCache
import app.jsbridge.NewsJsBridge
import app.message.DatabaseHelper
import app.ui.util.ServiceUrls
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Collections
import unnamed.ClickDispatcher as ActionDispatcher
import unnamed.ParamClickHandler

class NewsActivity : SightBaseActivity() {

    var webView: SightWebView? = null

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }

    override fun onLoadFinished() {
        finish()
        // Runs after finish() so the hold and slide-to-bottom animations apply to this closing
        // activity.
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun finish() {
        // A local copy keeps the null check valid for the rest of the method even though webView
        // is a mutable property.
        val web = webView
        if (web == null) {
            super.finish()
            return
        }

        web.let {
            val layout = findViewById<RelativeLayout>(R.id.view_content)
            // The view is taken out of its layout and its children cleared before destroy(), so no
            // destroyed web view stays attached while the activity closes.
            layout.removeView(web)
            web.removeAllViews()
            web.destroy()
            super.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when the base class has already started finishing the activity in
        // super.onCreate.
        if (isFinishing) return

        // set the transition animation
        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)

        setContentView(R.layout.activity_news)

        webView = findViewById(R.id.web_view)
        webView?.setWhiteListPattern("news")
        webView?.settings?.javaScriptEnabled = true
        webView?.let { web ->
            web.webController = NewsJsBridge(this)
            // The bridge is stored on the web view and then exposed under the name jsInterface;
            // this happens before loadNewsUrl so the page can reach it from its first script.
            web.addJavascriptInterface(web.webController, "jsInterface")
        }

        val url = ServiceUrls.instance.getNewsText(this)
        val listener = findViewById<RelativeLayout>(R.id.btn_lodestone)
        // The news text URL is read once here, so the button keeps that value even if ServiceUrls
        // changes later.
        listener.setOnClickListener(ParamClickHandler(16, url, this))

        loadNewsUrl()
        updateContentVisibility(true)
    }

    fun onPageLoaded(error: Boolean) {
        showContent()
        if (!error) {
            webView?.setVisibility(View.VISIBLE)
            val now = System.currentTimeMillis()
            // Stays null when the database could not be opened; otherwise it becomes true only if
            // a row was inserted or at least one row was updated.
            var success: Boolean? = null
            val db = DatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db")
            if (db != null) {
                val transactDB = a_2.p(db, db.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    var dirty = false
                    var rowCount = 0

                    val values = ContentValues()
                    // Rows are keyed by language, so each app language keeps its own last-viewed
                    // time in milliseconds.
                    values.put("language", SettingUtil.getAppLanguage())
                    values.put("viewedAt", java.lang.Long.valueOf(now))

                    // conflict algorithm 4 ignores the insert; the row is then updated instead
                    val result = transactDB.insertWithOnConflict("t_lodestone_news", null, values, 4)
                    // A result of -1 means no row was inserted, for example because this language
                    // already has one, so that row's viewedAt is updated instead.
                    if (result != -1L) {
                        dirty = true
                    } else {
                        rowCount = transactDB.update("t_lodestone_news", values, "language = ?",
                            arrayOf(SettingUtil.getAppLanguage()))
                        if ((rowCount > 0))
                            dirty = true
                    }
                    success = dirty
                    // Marks the work to be committed; endTransaction in the finally block commits
                    // it, or discards it if the insert or update threw.
                    transactDB.setTransactionSuccessful()
                } finally {
                    transactDB.endTransaction()
                }
            }
            // fails when the database could not be opened
            success!!
            hideWarning()
        }
        else {
            webView?.setVisibility(View.GONE)
            val handler = ActionDispatcher(this, 28)
            showWarning("Webview_HttpError_LDST", null, handler)
        }
    }

    fun loadNewsUrl() {
        val serviceUrls = ServiceUrls.instance
        // The URL template is fetched from the data cache only on the first load and then kept in
        // ServiceUrls.extraUrl2 for later calls.
        if (serviceUrls.extraUrl2 == null) {
            val newsUrl = SightDataCache.instance.getString("WEBVIEW_LDST_NEWS")
            serviceUrls.extraUrl2 = newsUrl
        }

        // load the news url
        val langStr = getString(R.string.LANG_lodestone)
        // The template is filled with the localized lodestone language string as its only
        // argument.
        val url: String = ResourceUtil.formatString(this, serviceUrls.extraUrl2, Collections.singletonList(langStr))

        // Without a web view the URL is built but nothing is loaded.
        val web = webView ?: return
        web.loadUrl(url)
    }
}
