/*
 * Shows new-arrival news in a web view under a custom action view, using slide-up and slide-down
 * transitions. setupWebView is the entry point: it builds the action view, wires the end button,
 * then enables JavaScript, attaches a bridge and extends the user agent. Finishing first detaches
 * and destroys the web view and always reports RESULT_OK.
 */
package app.listeners

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ViewSwitcher
import app.jsbridge.ActivityJsBridge
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.view.SightBaseActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ActionClickListener
import unnamed.ClickHandler
import util.framework.init.StringConstants

open class NewArrivalNewsActivity : SightBaseActivity() {
    companion object {
        const val NO_FLAG = 0
    }

    var endButton: Button? = null
    var viewSwitcher: ViewSwitcher? = null
    var currentUrl: String = ""
    @JvmField var webView: SightWebView? = null

    /**
     * Closes through finish, so the web view cleanup runs, then sets the slide-down exit
     * animation.
     */
    final override fun onLoadFinished() {
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    final override fun finish() {
        // The view is removed from its parent before destroy, so no destroyed web view stays in
        // the layout.
        webView?.let { (findViewById<RelativeLayout>(R.id.view_content)).removeView(it) }
        webView?.removeAllViews()
        webView?.destroy()
        setResult(RESULT_OK, Intent())
        super.finish()
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Transitions are set only if the screen is not already finishing.
        if (!isFinishing) {
            overrideCloseTransition(R.anim.slide_to_bottom)
            overrideOpenTransition(R.anim.slide_from_bottom)
        }
    }

    fun setupNewsView() {
        viewSwitcher = layoutInflater.inflate(R.layout.action_new_arrival_news, null) as? ViewSwitcher
        setTitleText(R.string.h040_title)
        viewSwitcher?.findViewById<RoundedCornersLinearLayout>(R.id.view_lodestone_link)?.setOnClickListener(ActionClickListener(this, 26))
        setCustomActionView(viewSwitcher)
        updateContentVisibility(true)
    }

    open fun setupEndButton() {
        endButton = findViewById<Button>(R.id.btn_end)
        endButton?.setOnClickListener(ClickHandler(this, 26))
    }

    fun setupWebView() {
        setupNewsView()
        setupEndButton()
        webView = findViewById(R.id.web_view)
        webView?.settings?.javaScriptEnabled = true
        webView?.webController = ActivityJsBridge(this)
        // The bridge assigned on the line above is exposed to page scripts as jsInterface, so it
        // must be set first.
        webView?.addJavascriptInterface(webView?.webController, "jsInterface")
        webView?.settings?.let {
            it.userAgentString = webView?.settings?.userAgentString + StringConstants.SEPARATOR + TextUtil.appendSkinMode("XIV-Companion Notification for Android")
        }
    }
}
