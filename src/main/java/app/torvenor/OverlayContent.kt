/*
 * Holds the empty composable the overlay shows as its initial content.
 */
package app.torvenor

import androidx.compose.runtime.Composable

object OverlayContent {
    val overlayContent = @Composable { }
}
