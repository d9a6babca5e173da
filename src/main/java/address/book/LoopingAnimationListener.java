/*
 * Chains two animations on one view: when the animation it listens to ends, it waits a fixed delay
 * and then starts the second animation it stores.
 */
package address.book;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

public final class LoopingAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final Animation animation;
    public final int repeatDelay;

    public LoopingAnimationListener(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
        // The delay is always 3000 ms because the constructor takes no delay argument.
        this.repeatDelay = 3000;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Nothing.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting to the main looper keeps startAnimation on the UI thread. The stored field
        // animation starts here, not the one that just ended, because the parameter shadows the
        // field.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(LoopingAnimationListener.this.animation);
            }
        }, repeatDelay);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Nothing.
    }
}
