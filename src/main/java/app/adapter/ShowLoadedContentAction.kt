/*
 * Wraps a banner view holder in a callable that hides its loading view and shows its content view.
 */
package app.adapter

import android.view.View

class ShowLoadedContentAction(private val holder: LodestoneBannerAdapter.LodestoneBannerViewHolder) : () -> Unit {
    override fun invoke() {
        val binding = holder.binding
        binding.loadingView.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE
    }
}
