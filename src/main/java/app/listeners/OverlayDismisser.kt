package app.listeners

import app.common.CursorUtil
import app.common.StringUtils
import app.torvenor.OverlayComposeView

class OverlayDismisser(val overlay: OverlayComposeView) : () -> Any {
    override fun invoke(): Any {
        // Detach the overlay from the window manager only while it is shown
        if (overlay.visible) {
            overlay.disposable?.dispose()
            overlay.disposable = null
            overlay.requestLayout()
            overlay.windowManager.removeViewImmediate(overlay)
            overlay.visible = false
        }
        // The owners are cleared on every call, even when the overlay was not shown.
        StringUtils.setViewOwner(overlay, null)
        androidx.lifecycle.n0_2.b(overlay, null)
        CursorUtil.setOwner(overlay, null)
        return Unit
    }
}
