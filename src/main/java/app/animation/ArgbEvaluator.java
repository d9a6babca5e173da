/*
 * Blends two packed ARGB colors for property animation. The RGB channels are raised to the power
 * 2.2 before blending and to 1/2.2 after it, while alpha is left as a plain 0..1 fraction. The
 * four channels are then repacked into one int.
 */
package app.animation;

import android.animation.TypeEvaluator;

public final class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    /**
     * Both values must be Integer. Any other type throws ClassCastException, and null throws
     * NullPointerException on unboxing.
     */
    @Override
    public final Object evaluate(float progress, Object startValue, Object endValue) {
        // colors are interpolated in linear space
        int start = ((Integer) startValue);
        float startA = ((start >> 24) & 0xff) / 255f;
        // A red byte of 0x80 gives 128/255 ≈ 0.502, and 0.502^2.2 ≈ 0.22.
        float startR = (float)Math.pow(((start >> 16) & 0xff) / 255f, 2.2);
        float startG = (float)Math.pow(((start >> 8) & 0xff) / 255f, 2.2);
        float startB = (float)Math.pow((start & 0xff) / 255f, 2.2);

        int end = ((Integer) endValue);
        float endA = ((end >> 24) & 0xff) / 255f;
        float endR = (float)Math.pow(((end >> 16) & 0xff) / 255f, 2.2);
        float endG = (float)Math.pow(((end >> 8) & 0xff) / 255f, 2.2);
        float endB = (float)Math.pow((end & 0xff) / 255f, 2.2);

        // Each channel is passed as end, start, progress, start, in that order.
        float a = androidx.activity.b_2.i(endA, startA, progress, startA);
        float r = androidx.activity.b_2.i(endR, startR, progress, startR);
        float g = androidx.activity.b_2.i(endG, startG, progress, startG);
        float b = androidx.activity.b_2.i(endB, startB, progress, startB);

        // convert back to sRGB in the [0..255] range
        a *= 255.0f;
        r = (float)Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float)Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float)Math.pow(b, 1.0 / 2.2) * 255.0f;

        // Alpha takes the top byte and blue the lowest.
        return Math.round(a) << 24 | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
    }
}
