/*
 * Interpolates linearly between evenly spaced samples in values, and returns exactly 0 and 1 for
 * inputs at or past the ends. It needs at least two samples.
 */
package app.animation2;

import android.view.animation.Interpolator;

public abstract class ArrayInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public ArrayInterpolator(float[] values) {
        this.values = values;
        this.step = 1f / (values.length - 1);
    }

    @Override public float getInterpolation(float value) {
        if (value >= 1f) {
            return 1f;
        }
        if (value <= 0f) {
            return 0f;
        }
        // With five values, step is 0.25. Input 0.6 gives position 2, quantizedValue 0.5 and diff
        // 0.4, so the result is values[2] plus 0.4 of the gap to values[3].
        int position = Math.min((int) (value * (values.length - 1)), values.length - 2);
        float quantizedValue = position * step;
        float diff = (value - quantizedValue) / step;
        float firstVal = values[position];
        return firstVal + (values[position + 1] - firstVal) * diff;
    }
}
