/*
 * Shows a full-screen web view dialog and checks each URL before loading it. load resets state,
 * shows the loading view, cancels an unfinished earlier check and starts a background HEAD
 * request; only a 200 loads the page, and anything else shows the warning. The dialog and its
 * views are built once and reused across loads.
 */
package app.listeners

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.activity.SightDataCache
import app.message.Observer
import app.ui2.SwitchClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.common.util.ToastUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.MultiClickListener
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException

class WebDialogHelper(context: Context) {
    var visible = true
    var loaded = false
    var whiteListPattern = ""
    val dialog = Dialog(context, android.R.style.Theme_Material_NoActionBar)

    init {
        dialog.apply {
            window?.apply {
                requestFeature(Window.FEATURE_NO_TITLE)
                attributes.windowAnimations = R.style.App_Animation_SlideFromBottom
            }

            setContentView(R.layout.common_webview)

            findViewById<TextView>(R.id.txt_title).text = ""
            findViewById<QUANEFENAppIcon>(R.id.btn_close).setOnClickListener(MultiClickListener(this@WebDialogHelper, 12))
        }
    }

    /**
     * Property initializers and init blocks run in source order, so webView is looked up only
     * after setContentView above.
     */
    @JvmField val webView = dialog.findViewById<WebView>(R.id.web_view)

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.userAgentString = webView.settings.userAgentString + " " + TextUtil.appendSkinMode("XIV-Companion for Android")
        webView.webViewClient = WebPanelClient(this)
    }

    val warning = dialog.findViewById<Warning>(R.id.warning)
    val loadingView = dialog.findViewById<RelativeLayout>(R.id.view_loading)
    var task: Observer<*>? = null

    fun load(url: String, whiteListPattern: String) {
        val dialog = dialog
        val webView = webView
        this.whiteListPattern = whiteListPattern
        visible = true
        loaded = false

        webView?.visibility = View.GONE
        warning?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE

        val warningItem = SightDataCache.findTyped("Webview_HttpError_Common")
        warning?.applyWarning(warningItem, null, PlatformLocal(0, this, url, whiteListPattern))

        dialog.findViewById<QUANEFENAppIcon>(R.id.btn_external).setOnClickListener(SwitchClickListener(4, url, this))

        // Called before task is replaced, so a check left from an earlier load that has not yet
        // finished is cancelled.
        refreshStatus()

        task = Observer(object : Observer.AsyncTaskCallback<Int> {
            override fun onPreExecute() {
            }

            override fun onPostExecute(result: Int) {
                val code = result.toInt()
                // Any code but 200, including the 0 returned on failure, shows the warning; for
                // example, a 404 or a failed handshake never reaches loadUrl.
                if (code != 200) {
                    webView?.visibility = View.GONE
                    warning?.visibility = View.VISIBLE
                    loadingView?.visibility = View.GONE
                    return
                }

                webView?.loadUrl(url)
            }

            override fun doInBackground(): Int {
                return try {
                    // This setting is static and applies to every HttpURLConnection in the
                    // process; with it, a 301 leading to a page that answers 200 reports 200.
                    HttpURLConnection.setFollowRedirects(true)
                    val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpsURLConnection
                    connection.setRequestProperty("User-Agent", TextUtil.appendSkinMode("XIV-Companion for Android"))
                    connection.requestMethod = "HEAD"
                    connection.responseCode
                } catch (e: SSLHandshakeException) {
                    0
                } catch (e: Exception) {
                    e.message
                    0
                }
            }
        })

        task!!.execute()

        // The dialog appears at once with the loading view while the check runs in the background.
        dialog.show()
    }

    fun refreshStatus() {
        // A finished check is left alone; a missing task falls through to the null return below.
        if (task?.job?.isCompleted == true) {
            return
        }

        val task = task ?: return

        task.cancel()
    }

    companion object {
        @JvmStatic
        fun openInBrowser(webView: WebView?, intent: Intent) {
            // Without a web view there is no context to start from, so nothing happens.
            if (webView == null) {
                return
            }
            val chooser = Intent.createChooser(intent, null)
            val component = intent.resolveActivity(webView.context.packageManager)
            // No activity can handle the intent, so a toast is shown instead of an empty chooser.
            if (component == null) {
                ToastUtil.showFormattedToast("toast_browse_open_invalid", Toast.LENGTH_LONG, null)
            } else {
                webView.context.startActivity(chooser)
            }
        }
    }
}
