/*
 * Turns an animator resource into animation data for each property. For each ObjectAnimator it
 * stores two entries, both keyed by property name: the PropertyValuesHolder values, and a
 * BaseListAdapter built from the start delay, duration, interpolator and repeat settings.
 * createFromResource inflates the resource and passes its animators to createFromAnimators, which
 * fills both maps. Callers then read a property's timing through getTiming.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public final class AnimatorSpec {
    /**
     * Filled only by createFromAnimators; each key holds the timing of the last animator seen with
     * that property name.
     */
    public final androidx.collection.SimpleArrayMap<String, BaseListAdapter> timings = new androidx.collection.SimpleArrayMap<>();
    /**
     * Holds the same keys as timings, since both are put in the same loop pass.
     */
    public final androidx.collection.SimpleArrayMap<String, PropertyValuesHolder[]> propertyValues = new androidx.collection.SimpleArrayMap<>();

    /**
     * Returns null when inflation yields null and when any exception is thrown, including the
     * IllegalArgumentException that createFromAnimators raises for an animator that is not an
     * ObjectAnimator.
     */
    public static AnimatorSpec createFromResource(int resId, Context context) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, resId);

            // Only the direct children of the set are used, so a nested AnimatorSet among them
            // fails the ObjectAnimator check and this method returns null.
            if (animator instanceof AnimatorSet) {
                return createFromAnimators(((AnimatorSet) animator).getChildAnimations());
            }

            // A single animator is wrapped in a one-element list so that both cases take the same
            // path.
            if (animator != null) {
                ArrayList<Animator> animators = new ArrayList<>();
                animators.add(animator);
                return createFromAnimators(animators);
            }

            return null;
        } catch (Exception e) {
            Integer.toHexString(resId);
            return null;
        }
    }

    /**
     * Throws on the first animator that is not an ObjectAnimator, so any one bad child rejects the
     * whole list. An empty list gives a spec with both maps empty.
     */
    public static AnimatorSpec createFromAnimators(ArrayList<Animator> animators) {
        AnimatorSpec spec = new AnimatorSpec();
        int size = animators.size();
        int index = 0;
        while (index < size) {
            Animator animator = animators.get(index);
            if (!(animator instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            // SimpleArrayMap.put replaces an earlier value, so a second animator for the same
            // property overwrites the first in both maps.
            spec.propertyValues.put(objectAnimator.getPropertyName(), objectAnimator.getValues());
            String propertyName = objectAnimator.getPropertyName();
            long startDelay = objectAnimator.getStartDelay();
            long duration = objectAnimator.getDuration();
            TimeInterpolator interpolator = objectAnimator.getInterpolator();
            // platform interpolators are replaced by their counterparts from Easing
            if (interpolator instanceof AccelerateDecelerateInterpolator || interpolator == null) {
                // A missing interpolator also gets fastOutSlowIn. Interpolators of any other type
                // are kept as they are.
                interpolator = Easing.fastOutSlowInInterpolator;
            } else if (interpolator instanceof AccelerateInterpolator) {
                interpolator = Easing.fastOutLinearInInterpolator;
            } else if (interpolator instanceof DecelerateInterpolator) {
                interpolator = Easing.linearOutSlowInInterpolator;
            }

            BaseListAdapter timing = new BaseListAdapter(startDelay, duration, interpolator);
            // Repeat settings are copied after construction because the constructor takes only the
            // delay, duration and interpolator.
            timing.repeatCount = objectAnimator.getRepeatCount();
            timing.repeatMode = objectAnimator.getRepeatMode();
            spec.timings.put(propertyName, timing);
            index++;
        }

        return spec;
    }

    /**
     * Throws IllegalArgumentException for an unknown name instead of returning null, so callers
     * must ask only for properties the resource animates.
     */
    public final BaseListAdapter getTiming(String name) {
        androidx.collection.SimpleArrayMap<String, BaseListAdapter> map = timings;
        if (map.getOrDefault(name, null) != null) {
            return map.getOrDefault(name, null);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only timings are compared, so two specs whose values differ but whose timings match are
        // equal.
        if (other instanceof AnimatorSpec) {
            return this.timings.equals(((AnimatorSpec) other).timings);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same single field as equals, so equal specs always hash alike.
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // The output starts and ends with a newline and carries the identity hash in hex, so two
        // specs that are equal still print differently.
        StringBuilder builder = new StringBuilder("\n");
        builder.append(AnimatorSpec.class.getName());
        builder.append('{');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" timings: ");
        builder.append(this.timings);
        builder.append("}\n");
        return builder.toString();
    }
}
