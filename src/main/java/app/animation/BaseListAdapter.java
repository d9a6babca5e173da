/*
 * Holds a fixed delay, duration and interpolator plus changeable repeat settings. Interpolators
 * compare by class only, so two instances of one class with different settings count as equal;
 * hashCode follows the same rule.
 */
package app.animation;

import android.animation.TimeInterpolator;

/**
 * The timing of one animated property: start delay, duration, interpolator, repeat count and
 * repeat mode. Two timings are equal when all five are.
 */
public final class BaseListAdapter {
    public final long delay;
    public final long duration;
    public final TimeInterpolator interpolator;
    /**
     * Both repeat fields take part in equals and hashCode, so changing them while the timing is a
     * key in a hash set or map makes it unfindable.
     */
    public int repeatCount;
    public int repeatMode;

    public BaseListAdapter(long delay, long duration, TimeInterpolator interpolator) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BaseListAdapter)) {
            return false;
        }
        BaseListAdapter timing = (BaseListAdapter) other;
        return delay == timing.delay && duration == timing.duration && repeatCount == timing.repeatCount
                && repeatMode == timing.repeatMode
                && (interpolator == null ? timing.interpolator == null
                        : timing.interpolator != null && interpolator.getClass() == timing.interpolator.getClass());
    }

    @Override
    public int hashCode() {
        // Folds each long into an int the way Long.hashCode does; a delay of 300 contributes 300.
        int result = (int) (delay ^ (delay >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + (interpolator == null ? 0 : interpolator.getClass().hashCode());
        result = 31 * result + repeatCount;
        return 31 * result + repeatMode;
    }

    @Override
    public String toString() {
        // The identity hash tells equal timings apart in logs.
        return "\n" + getClass().getName() + '{' + Integer.toHexString(System.identityHashCode(this))
                + " delay: " + delay + " duration: " + duration + " interpolator: "
                + (interpolator == null ? null : interpolator.getClass()) + " repeatCount: " + repeatCount
                + " repeatMode: " + repeatMode + "}\n";
    }
}
