/*
 * Holds shared interpolator instances and two helpers for computing values between start and end.
 * createFromAnimators swaps in these interpolators for platform ones.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public final class Easing {
    public Easing() {
    }

    public static final LinearInterpolator lerpClampedInterpolator = new LinearInterpolator();
    public static final androidx.interpolator.view.animation.FastOutSlowInInterpolator fastOutSlowInInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final androidx.interpolator.view.animation.LinearOutSlowInInterpolator linearOutSlowInInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    public static final androidx.interpolator.view.animation.FastOutLinearInInterpolator fastOutLinearInInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();


    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Returns start when amount is at or below min, and end when it is at or above max. Between
     * them it hands b_2.i the fraction of the way from min to max: with min 0.2, max 0.6 and
     * amount 0.4, that fraction is 0.5.
     */
    public static float lerpClamped(float start, float end, float min, float max, float amount) {
        if (amount <= min) {
            return start;
        }
        if (amount >= max) {
            return end;
        }
        return androidx.activity.b_2.i(end, start, (amount - min) / (max - min), start);
    }

    /**
     * Math.round rounds halves toward positive infinity. Start 10, end 20 and progress 0.25 give
     * 10 + round(2.5) = 13, while start 20, end 10 give 20 + round(-2.5) = 18.
     */
    public static int lerpInt(int start, int end, float progress) {
        return start + Math.round(progress * (end - start));
    }
}
