/*
 * Animation listener that sets its view to GONE once the animation ends and ignores start and
 * repeat events.
 */
package address.book;

import android.view.View;
import android.view.animation.Animation;

public final class HideOnEndAnimationListener implements Animation.AnimationListener {
    public final View view;

    public HideOnEndAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Nothing.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also takes the view out of layout, not only out of sight.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Nothing.
    }
}
