/*
 * When the animation it listens to ends, starts the slide-in-then-fade animation on the announce
 * container of MarketListingRetainerItemsActivity; the start callback does nothing.
 */
package app.listeners

import address.book.ViewAnimations
import android.view.animation.Animation
import com.quanefen.sight.view.MarketListingRetainerItemsActivity

class RetainerItemsAnimationListener(private val activity: MarketListingRetainerItemsActivity) :
    ViewAnimations.AnimationCallback {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        ViewAnimations.animateSlideInThenFade(activity, activity.announceContainer, 0)
    }
}
