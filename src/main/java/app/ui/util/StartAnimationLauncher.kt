package app.ui.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe as AnimKeyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.error.AnimationConfig
import app.error.Keyframe

/**
 * Builds the start and welcome screen animations from a stored animation setting and its
 * keyframes. A keyframe's percent is its position in the run (0..100); alpha and scales are in
 * percent, offsets in dp, rotation in degrees.
 */
object StartAnimationLauncher {

    /** The animation for view, not started; null when there is no view or no keyframe. */
    @JvmStatic
    fun launch(
        context: Context,
        view: View?,
        config: AnimationConfig,
        keyframes: List<Keyframe>,
        listener: Animator.AnimatorListener?
    ): AnimatorSet? {
        if (view == null || keyframes.isEmpty()) return null
        return create(context, view, config, keyframes, listener)
    }

    @JvmStatic
    fun create(
        context: Context,
        view: View,
        config: AnimationConfig,
        keyframes: List<Keyframe>,
        listener: Animator.AnimatorListener?
    ): AnimatorSet {
        val density = context.resources.displayMetrics.density
        val sorted = keyframes.sortedBy { it.percent }
        fun holder(property: String, value: (Keyframe) -> Float): PropertyValuesHolder =
            PropertyValuesHolder.ofKeyframe(
                property,
                *sorted.map { AnimKeyframe.ofFloat(it.percent / 100f, value(it)) }.toTypedArray()
            )

        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            holder("alpha") { it.alpha / 100f },
            holder("scaleX") { it.scaleX / 100f },
            holder("scaleY") { it.scaleY / 100f },
            holder("translationX") { it.translateX * density },
            holder("translationY") { it.translateY * density },
            holder("rotation") { it.rotation.toFloat() }
        )
        animator.duration = config.duration.toLong()
        animator.startDelay = config.delay.toLong()
        animator.interpolator = interpolator(config.easing)
        val set = AnimatorSet()
        set.play(animator)
        listener?.let { set.addListener(it) }
        return set
    }

    /** easeIn, easeOut, easeInOut and linear; anything else runs linearly. */
    @JvmStatic
    fun interpolator(easing: String?): TimeInterpolator = when (easing) {
        "easeIn" -> AccelerateInterpolator()
        "easeOut" -> DecelerateInterpolator()
        "easeInOut" -> AccelerateDecelerateInterpolator()
        else -> LinearInterpolator()
    }
}
