/*
 * Shows six crystal images that drift upward in endless loops. setup inflates the layout, reads
 * the scroll distance dy from the application instance and the durations for each pair from
 * attributes, caches the image views and starts the animators right away. Each top image and its
 * bottom partner share one duration, so the pair moves in step, with the bottom trailing the top
 * by dy. stopAnimations cancels the shared AnimatorSet and removes the hardware layers that
 * startAnimations added.
 */
package com.quanefen.sight.common.ui.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanefen.sight.SightApplication;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public class CrystalAnimation extends FrameLayout {

    public ImageView topImage1, topImage2, topImage3;
    public ImageView bottomImage1, bottomImage2, bottomImage3;
    /**
     * Read once in setup; animators built later use whatever value this field holds at that time.
     */
    public int dy;
    /**
     * Loop length in milliseconds for image pairs 1, 2 and 3.
     */
    public int duration1 = 10000, duration2 = 10000, duration3 = 10000;
    public AnimatorSet animatorSet;

    public CrystalAnimation(Context context, AttributeSet attrs) {
        super(context,attrs);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.crystal, this);
        dy = SightApplication.instance.scrollDistance;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable.CrystalAnimation, 0, 0);
                try {
                    // Attribute 3 is a shared default for all three pairs, and indexes 0 to 2 each
                    // override it. For example, 3 set to 8000 and only 1 set to 5000 gives 8000,
                    // 5000 and 8000.
                    int duration = a.getInteger(3, 10000);
                    duration1 = a.getInteger(0, duration);
                    duration2 = a.getInteger(1, duration);
                    duration3 = a.getInteger(2, duration);
                } finally {
                    a.recycle();
                }
            }
        topImage1 = findViewById(R.id.img_top1);
        topImage2 = findViewById(R.id.img_top2);
        topImage3 = findViewById(R.id.img_top3);
        bottomImage1 = findViewById(R.id.img_bottom1);
        bottomImage2 = findViewById(R.id.img_bottom2);
        bottomImage3 = findViewById(R.id.img_bottom3);
        // This runs after the lookups because the animators need their target views.
        startAnimations();
    }

    /**
     * Only drops the drawables; the animators keep running until stopAnimations is called.
     */
    public final void clearImages() {
        topImage1.setImageDrawable(null);
        topImage2.setImageDrawable(null);
        topImage3.setImageDrawable(null);
        bottomImage1.setImageDrawable(null);
        bottomImage2.setImageDrawable(null);
        bottomImage3.setImageDrawable(null);
    }

    // Top images move from 0 to -dy, bottom images from dy to 0, repeating endlessly
    public final ObjectAnimator createCrystalAnimator(ImageView image, int duration, boolean isTop) {
        // Example with dy 300 and a duration of 10000: halfway through, a top image sits at -150
        // and its bottom partner at 150, and both move up at the same speed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(image, "translationY", isTop ? 0 : dy, isTop ? -dy : 0);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // With linear speed and RESTART, each loop jumps straight back to its start value and runs
        // at a constant rate.
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public final void startAnimations() {
        ObjectAnimator animatorTop1 = createCrystalAnimator(topImage1, duration1, true);
        ObjectAnimator animatorTop2 = createCrystalAnimator(topImage2, duration2, true);
        ObjectAnimator animatorTop3 = createCrystalAnimator(topImage3, duration3, true);
        ObjectAnimator animatorBottom1 = createCrystalAnimator(bottomImage1, duration1, false);
        ObjectAnimator animatorBottom2 = createCrystalAnimator(bottomImage2, duration2, false);
        ObjectAnimator animatorBottom3 = createCrystalAnimator(bottomImage3, duration3, false);

        // Hardware layers let each translating image be redrawn from a cached layer while the loop
        // runs.
        topImage1.setLayerType(LAYER_TYPE_HARDWARE, null);
        topImage2.setLayerType(LAYER_TYPE_HARDWARE, null);
        topImage3.setLayerType(LAYER_TYPE_HARDWARE, null);
        bottomImage1.setLayerType(LAYER_TYPE_HARDWARE, null);
        bottomImage2.setLayerType(LAYER_TYPE_HARDWARE, null);
        bottomImage3.setLayerType(LAYER_TYPE_HARDWARE, null);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorTop1, animatorTop2, animatorTop3, animatorBottom1, animatorBottom2, animatorBottom3);
        animatorSet.start();
    }

    public final void stopAnimations() {
        // Returns each image to no layer, undoing what startAnimations set.
        topImage1.setLayerType(LAYER_TYPE_NONE, null);
        topImage2.setLayerType(LAYER_TYPE_NONE, null);
        topImage3.setLayerType(LAYER_TYPE_NONE, null);
        bottomImage1.setLayerType(LAYER_TYPE_NONE, null);
        bottomImage2.setLayerType(LAYER_TYPE_NONE, null);
        bottomImage3.setLayerType(LAYER_TYPE_NONE, null);
        if(animatorSet != null)
            animatorSet.cancel();
    }
}
