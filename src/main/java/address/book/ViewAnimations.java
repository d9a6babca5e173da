/*
 * Static helpers that run view animations: show and hide with XML animation resources, scale
 * pulses that can be paired with a background color sweep, and a slide-in followed by a delayed
 * fade-out. Show and hide both cancel any running animation through cancelAnimation before they
 * start. cancelAnimation detaches the old listener, so the interrupted animation's end logic does
 * not run. Both also record the running animation's resource id in the view's tag. Callers may
 * pass a null AnimationCallback.
 */
package address.book;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class ViewAnimations {

    public static void animateIn(Context context, View view, Integer animRes, final AnimationCallback callback) {
        if (view.getVisibility() == View.VISIBLE && view.getAnimation() == null) {
            return; // Already shown and not animating. Do nothing.
        } else if (view.getAnimation() != null && animRes.equals(view.getTag())) {
            return; // Already animating. Do nothing.
        }

        // Cancelling first stops an interrupted animateOut from setting the view to GONE after
        // this show has begun.
        cancelAnimation(view);
        // The view is made visible before the animation starts so the animation plays on a drawn
        // view.
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    callback.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Not important.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onAnimationEnd(animation);
                }
            }
        });
        view.startAnimation(animation);
        // The tag stays set after the animation ends, and the next animateIn compares against it.
        view.setTag(animRes);
    }

    public static void animateOut(Context context, final View view, Integer animRes, final AnimationCallback callback) {
        // There is no tag check here, unlike animateIn, so a repeated hide request while hiding
        // restarts the animation.
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            return; // Already hidden and not animating. Do nothing.
        }

        cancelAnimation(view);

        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    callback.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Not important.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden before the callback runs, so callers already see GONE inside
                // onAnimationEnd.
                view.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onAnimationEnd(animation);
                }
            }
        });
        view.startAnimation(animation);
        view.setTag(animRes);
    }

    public static void animatePulse(View view, Context context, String baseColorAttr, String targetColorAttr, boolean checked) {
        // Checked views dip to 0.8 and unchecked ones swell to 1.2, both over 250 ms and both back
        // to 1.0.
        float peakScale = checked ? 0.8f : 1.2f;
        animateScale(view, context, baseColorAttr, targetColorAttr, 250, new ViewAnimations.ScaleParams(1.0f, peakScale));
    }

    public static void animatePop(View view) {
        // Passing no context or color attributes sends animateScale down the scale-only path: 1.0
        // to 1.6 and back to 1.0 in 250 ms.
        animateScale(view, null, null, null, 250, new ScaleParams(1.0f, 1.6f));
    }

    public static void animateScale(View view, Context context, final String baseColorAttr, final String targetColorAttr, long durationMillis, ScaleParams scaleParams) {
        // Keyframes at fractions 0, 0.5 and 1 run from start to peak to 1.0, so the view always
        // ends at scale 1 whatever startScale is. For example, with 250 ms and a peak of 1.6, the
        // scale reaches 1.6 at 125 ms.
        PropertyValuesHolder scaleHolderX = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0.0f, scaleParams.startScale),
                Keyframe.ofFloat(0.5f, scaleParams.peakScale),
                Keyframe.ofFloat(1.0f, 1.0f)
        );
        PropertyValuesHolder scaleHolderY = PropertyValuesHolder.ofKeyframe("scaleY",
                Keyframe.ofFloat(0.0f, scaleParams.startScale),
                Keyframe.ofFloat(0.5f, scaleParams.peakScale),
                Keyframe.ofFloat(1.0f, 1.0f)
        );

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleHolderX, scaleHolderY);
        scaleAnimator.setDuration(durationMillis);

        // The color sweep is added only when context and both attribute names are given and both
        // attributes resolve; in every other case the scale runs alone.
        if (context != null && baseColorAttr != null && targetColorAttr != null) {
            final Integer baseColor = ResourceUtil.ResourceHelper.getAttrId(context, baseColorAttr);
            final Integer targetColor = ResourceUtil.ResourceHelper.getAttrId(context, targetColorAttr);
            // -1 means the color could not be resolved.
            if (baseColor != -1 && targetColor != -1) {
                // The color goes from base to target and back to base, so it returns to its
                // starting color when the scale returns to 1.
                ValueAnimator pulseColorAnimator = ValueAnimator.ofArgb(baseColor, targetColor, baseColor);
                pulseColorAnimator.addUpdateListener(new ColorAnimatorUpdateListener(context, view));
                pulseColorAnimator.setDuration(durationMillis);
                AnimatorSet animSetXY = new AnimatorSet();
                // Both animators have the same duration and start together, so they finish in
                // step.
                animSetXY.play(scaleAnimator)
                        .with(pulseColorAnimator);
                animSetXY.start();
                // The early return is needed because the set already drives scaleAnimator, and
                // starting it again below would run it a second time outside the set.
                return;
            }
        }

        scaleAnimator.start();
    }

    public static void cancelAnimation(View view) {
        if (view.getAnimation() == null) {
            return;
        }

        // The listener is cleared before cancel because Animation.cancel delivers onAnimationEnd.
        // Without this, a cancelled hide would still set GONE, or a cancelled slide would still
        // schedule its fade.
        view.getAnimation().setAnimationListener(null);
        view.getAnimation().cancel();
        // clearAnimation makes getAnimation return null, which is what the guards in animateIn and
        // animateOut test.
        view.clearAnimation();
    }

    /**
     * Shows the view and slides it in after repeatDelay ms. When the slide ends,
     * LoopingAnimationListener waits 3000 ms and then starts the fade, and the fade's end sets the
     * view to GONE.
     */
    public static void animateSlideInThenFade(Context context, View view, int repeatDelay) {
        cancelAnimation(view);
        view.setVisibility(View.VISIBLE);

        Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom);
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        // repeatDelay serves only as the slide's start offset; the gap before the fade comes from
        // LoopingAnimationListener.
        slideIn.setStartOffset(repeatDelay);
        slideIn.setAnimationListener(new LoopingAnimationListener(view, fadeOut));
        fadeOut.setAnimationListener(new HideOnEndAnimationListener(view));

        view.startAnimation(slideIn);
    }

    /**
     * Receives start and end events from animateIn and animateOut; repeat events are not
     * forwarded.
     */
    public interface AnimationCallback {
        void onAnimationStart(Animation animation);

        void onAnimationEnd(Animation animation);
    }

    /**
     * Start and peak scale for animateScale; the keyframes always fix the end scale at 1.0.
     */
    public static final class ScaleParams {
        public final float startScale;
        public final float peakScale;

        public ScaleParams(float startScale, float peakScale) {
            this.startScale = startScale;
            this.peakScale = peakScale;
        }
    }
}
