/*
 * When an animation ends, puts the owner's view back at zero vertical translation and reapplies
 * its back progress at zero, so the scales return to their progress-zero values.
 */
package ui.backprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class BackProgressEndListener extends AnimatorListenerAdapter {
    public final BackProgressAnimator owner;

    public BackProgressEndListener(BackProgressAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        BackProgressAnimator backProgressAnimator = this.owner;
        backProgressAnimator.view.setTranslationY(0.0F);
        backProgressAnimator.applyProgress(0.0F);
    }
}
