/*
 * Reveals a banner holder's content view and hides its loading view when invoked as a callback.
 */
package app.adapter

import android.view.View.GONE
import android.view.View.VISIBLE

class ShowContentAction(private val holder: LodestoneBannerAdapter.LodestoneBannerViewHolder) : () -> Unit {
    override fun invoke() {
        holder.binding.contentView.visibility = VISIBLE
        holder.binding.loadingView.visibility = GONE
    }
}
