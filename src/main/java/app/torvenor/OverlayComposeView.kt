/*
 * Renders replaceable composable content in a separate application panel window above its host
 * view. It borrows the host's lifecycle, ViewModel store and saved-state owners and starts with
 * empty content. It builds its composition on attach only after attachContent has supplied
 * content. Its window manager and layout params describe a top-aligned, full-width, translucent
 * panel tied to the host's window token.
 */
package app.torvenor

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

class OverlayComposeView(host: ComposeView) : AbstractComposeView(host.context) {
    /**
     * Held in Compose state so that replacing the content recomposes the overlay.
     */
    private val contentState: MutableState<@Composable () -> Unit>
    /**
     * Set only by attachContent and read when the view attaches.
     */
    var contentSet = false

    init {
        // Reuse the host view's owners so the overlay can compose outside the host hierarchy
        setViewTreeLifecycleOwner(host.findViewTreeLifecycleOwner())
        setViewTreeViewModelStoreOwner(host.findViewTreeViewModelStoreOwner())
        setViewTreeSavedStateRegistryOwner(host.findViewTreeSavedStateRegistryOwner())
        // Starts with the empty composable until attachContent replaces it.
        contentState = mutableStateOf(OverlayContent.overlayContent)
    }

    private var content: @Composable () -> Unit
        get() = contentState.value
        set(value) { contentState.value = value }

    companion object {
        /**
         * The composition is created automatically on attach only if this has already run.
         */
        fun attachContent(view: OverlayComposeView, content: @Composable () -> Unit) {
            view.content = content
            view.contentSet = true
        }
    }

    @Composable
    override fun Content() { content() }

    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    var visible = false
    val windowLayoutParams =  WindowManager.LayoutParams().apply {
        gravity = Gravity.TOP
        type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        // Read once, at construction, from the host's current window.
        token = host.applicationWindowToken
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        format = PixelFormat.TRANSLUCENT
        // Lets the panel extend past the screen bounds.
        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    }

    // The composition is only created on attach once content has been supplied
    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = contentSet
}
