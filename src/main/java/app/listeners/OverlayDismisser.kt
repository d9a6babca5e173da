/*
 * Tears down a shown overlay by disposing its composition and removing it from its window manager,
 * then clears its view-tree lifecycle, view-model-store and saved-state owners.
 */
package app.listeners

import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.torvenor.OverlayComposeView

class OverlayDismisser(val overlay: OverlayComposeView) : () -> Unit {
    override fun invoke() {
        // Detach the overlay from the window manager only while it is shown
        if (overlay.visible) {
            overlay.disposeComposition()
            overlay.requestLayout()
            overlay.windowManager.removeViewImmediate(overlay)
            // Clearing the flag makes a repeated call skip the removal, though the owners below
            // are still cleared.
            overlay.visible = false
        }
        overlay.setViewTreeLifecycleOwner(null)
        overlay.setViewTreeViewModelStoreOwner(null)
        overlay.setViewTreeSavedStateRegistryOwner(null)
    }
}
