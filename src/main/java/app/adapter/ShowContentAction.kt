package app.adapter

import android.view.View.GONE
import android.view.View.VISIBLE

/**
 * Shows the content layout and hides the placeholder of the given holder.
 */
class ShowContentAction(private val holder: ContentAdapter.ContentViewHolder) : () -> Unit {
    override fun invoke() {
        holder.binding.contentLayout.visibility = VISIBLE
        holder.binding.placeholderLayout.visibility = GONE
    }
}
