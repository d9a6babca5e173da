package com.quanefen.sight.common.ui.app

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.s_2
import app.activity.SightDataCache
import app.binding.EmbeddedWebViewBinding
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickHandler

/**
 * A web view embedded in a screen: shows a loading icon while the page loads, the page once it
 * has loaded and a warning (with a reload action) when loading failed.
 */
class CommonEmbeddedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class LoadState { LOADING, LOADED, ERROR }

    /**
     * @param url page to load
     * @param allowedUrl pattern of URLs that stay inside the web view; others open in a browser
     * @param errorKey warning record shown when loading fails
     * @param userAgent user agent sent with every load
     */
    data class WebViewData(
        val url: String,
        val allowedUrl: String,
        val errorKey: String,
        val userAgent: String
    )

    val binding: EmbeddedWebViewBinding

    /** Current load state; observed by the binding. */
    val currentState = s_2(LoadState.LOADING)

    var webViewData: WebViewData = WebViewData("", "", "", "")
        private set

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_common_embedded_web_view, this, false)
        addView(root)
        binding = EmbeddedWebViewBinding(null, root)
        binding.setLoadState(currentState)
    }

    /** Sets the state, posting it when called off the main thread. */
    fun applyState(state: LoadState) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setLoadState(state)
        } else {
            post { setLoadState(state) }
        }
    }

    fun setLoadState(state: LoadState) {
        currentState.value = state
        binding.executePendingBindings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setWebViewData(data: WebViewData) {
        webViewData = data
        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.setSightUserAgent(data.userAgent)
        webView.webViewClient = EmbeddedWebViewClient(this)
        binding.warning.setWarning(SightDataCache.findTyped(data.errorKey))
        binding.warning.setAction(ClickHandler(this, 2))
        setLoadState(LoadState.LOADING)
        webView.loadUrl(data.url)
    }

    /** Loads another page with the current settings. */
    fun setUrl(url: String) {
        setWebViewData(webViewData.copy(url = url))
    }
}
