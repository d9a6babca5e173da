/*
 * Loading indicator that inflates three dots and makes each of them fade out and in without end.
 * setup sizes the dots from defaults or XML attributes and may change the row orientation. It then
 * starts the first dot at once and the other two after a delay on the main-thread Handler, so that
 * the dots pulse one after another. The fading is done by pairs of FadeListener objects, each of
 * which starts the opposite animation when its own animation ends.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public class LoadingDots extends LinearLayout {

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    /**
     * Loads a fresh pair of animations for each dot, so the dots do not share animation state.
     * Each listener starts the other animation, which gives the loop fade-out, fade-in, fade-out
     * and so on until the view's animation is cleared.
     */
    private  void setAnimation(final View view) {
        final Animation animOut = AnimationUtils.loadAnimation(getContext(),R.anim.fade_out_long);
        final Animation animIn = AnimationUtils.loadAnimation(getContext(),R.anim.fade_in_long);
        animOut.setAnimationListener(new FadeListener(view, animIn));
        animIn.setAnimationListener(new FadeListener(view, animOut));
        view.startAnimation(animOut);
    }

    private void setup(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.loading_dots, this);
        int orientation;
        // Default dot size in pixels from dimension resources; the cast to int drops any fraction.
        int width = (int)getResources().getDimension(R.dimen.loadingDotWidthDefault);
        int height = (int)getResources().getDimension(R.dimen.loadingDotHeightDefault);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.LoadingDots ,0 ,0);
            try{
                // Orientation defaults to 1, which is LinearLayout.VERTICAL, and is applied to the
                // inner loading_dots row, not to this view.
                orientation = a.getInteger(0,1);
                LinearLayout linearLayout =(LinearLayout) findViewById(R.id.loading_dots);
                linearLayout.setOrientation(orientation);
                // getLayoutDimension also accepts match_parent and wrap_content. Index 2 of the
                // styleable holds the width and index 1 holds the height, and the resource
                // defaults are used when either is absent.
                width = a.getLayoutDimension(2, width);
                height = a.getLayoutDimension(1, height);
            } finally {
                a.recycle();
            }
        }

        // Uses the main looper, so the delayed starts run on the UI thread whichever thread builds
        // the view.
        Handler handler = new Handler(Looper.getMainLooper());
        int duration = getResources().getInteger(R.integer.animation_duration_long);

        final View dot1 = findViewById(R.id.dot1);
        ViewGroup.LayoutParams dotParam = dot1.getLayoutParams();
        dotParam.width = width;
        dotParam.height = height;
        dot1.setLayoutParams(dotParam);
        setAnimation(dot1);

        final View dot2 = findViewById(R.id.dot2);
        dotParam = dot1.getLayoutParams();
        dotParam.width = width;
        dotParam.height = height;
        dot2.setLayoutParams(dotParam);
        // Staggers the dots by half the long animation duration each. For example, with a 1000 ms
        // duration the first dot starts at 0 ms, the second at 500 ms and the third at 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateDot(LoadingDots.this, dot2);
            }
        }, duration/2);

        final View dot3 = findViewById(R.id.dot3);
        dotParam = dot1.getLayoutParams();
        dotParam.width = width;
        dotParam.height = height;
        dot3.setLayoutParams(dotParam);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateDot(LoadingDots.this, dot3);
            }
        }, duration);


    }


    /**
     * Static entry point used by the delayed runnables to reach the private setAnimation.
     */
    public static void animateDot(final LoadingDots loadingDots, final View dot) {
        loadingDots.setAnimation(dot);
    }

    /** When one fade ends, the dot starts the other: the fade-out and fade-in take turns. */
    static final class FadeListener implements Animation.AnimationListener {
        private final View view;
        private final Animation next;

        FadeListener(View view, Animation next) {
            this.view = view;
            this.next = next;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.startAnimation(next);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
