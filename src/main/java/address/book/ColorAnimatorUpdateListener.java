/*
 * Feeds each frame of an integer-valued animator to ImageUtil.tintBackground for one view, so that
 * view's background follows the animated color.
 */
package address.book;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

public final class ColorAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Context context;
    public final View view;

    public ColorAnimatorUpdateListener(final Context context, final View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The cast requires Integer values, which ValueAnimator.ofArgb produces; an animator with
        // another value type throws ClassCastException here.
        final int animatedValue = ((Integer) animation.getAnimatedValue()).intValue();
        ImageUtil.tintBackground(context, view, animatedValue);
    }
}
