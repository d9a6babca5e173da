/*
 * Shows the holder's unknown-character image, fading it to full opacity over 200 ms; does nothing
 * without a binding.
 */
package app.ui

import android.view.View

class ShowUnknownImageAction(private val owner: ItemViewHolder) : Function0<Unit> {
    override fun invoke() {
        val holder = owner
        val binding = holder.binding ?: return
        val imageView: View = binding.imgCharacterUnknown
        imageView.visibility = View.VISIBLE
        imageView.animate().alpha(1f).setDuration(200L).start()
    }
}
