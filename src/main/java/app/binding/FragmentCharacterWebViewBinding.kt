/*
 * Looks up the web view, the close button and the link button of the character web view sheet
 * once, when the binding is built, and keeps them in properties. inflate creates the layout and
 * bind wraps a view that already exists; both end in the private constructor.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** View binding of the character web view sheet (layout fragment_character_web_view). */
class FragmentCharacterWebViewBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * requireViewById throws if the id is missing, so a layout without any of these three views
     * fails when it is bound, not later.
     */
    val webView: CommonEmbeddedWebView = rootView.requireViewById<CommonEmbeddedWebView>(R.id.web_view)
    val closeButton: View = rootView.requireViewById<View>(R.id.close_button)
    val linkButton: View = rootView.requireViewById<View>(R.id.link_button)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentCharacterWebViewBinding {
            // The parent is used only for layout parameters. Attaching is done by addView and only
            // when asked; with a null parent the view stays unattached.
            val view = inflater.inflate(R.layout.fragment_character_web_view, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentCharacterWebViewBinding = FragmentCharacterWebViewBinding(view)
    }
}
