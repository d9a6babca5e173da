/*
 * Shrinks a view as back-gesture progress grows and builds an animator that returns it to full
 * size. applyProgress turns the inherited interpolator's output into X and Y shrink amounts
 * bounded by theme dimensions, and counter-scales any children; createRestoreAnimator resets both
 * the view and its children.
 */
package ui.backprogress;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import app.animation.Easing;
import app.animation2.ProgressInterpolator;
import com.google.android.material.R;

public final class BackProgressAnimator extends BaseBackProgressAnimator<View>
{
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BackProgressAnimator(View paramView)
    {
        super(paramView);
        Resources localResources = paramView.getResources();
        // These are the largest shrink distances in pixels along each axis; applyProgress divides
        // them by the view's size to get scale ratios.
        this.maxScaleXDistance = localResources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = localResources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    public final void applyProgress(float paramFloat)
    {
        float f1 = this.interpolator.getInterpolation(paramFloat);
        View localView = this.view;
        float f2 = localView.getWidth();
        float f3 = localView.getHeight();
        // Returns before layout, when a zero size would make the ratios below divide by zero.
        if (f2 <= 0.0F || f3 <= 0.0F)
            return;
        // For example, a maximum X distance of 24 over a width of 480 gives a ratio of 0.05.
        float f4 = this.maxScaleXDistance / f2;
        float f5 = this.maxScaleYDistance / f3;
        LinearInterpolator localLinearInterpolator = Easing.LINEAR_INTERPOLATOR;
        float f6 = androidx.activity.b_2.i(f4, 0.0F, f1, 0.0F);
        float f7 = androidx.activity.b_2.i(f5, 0.0F, f1, 0.0F);
        float f8 = 1.0F - f6;
        float f9 = 1.0F - f7;
        localView.setScaleX(f8);
        // Pivoting at the full height keeps the bottom edge fixed while the top moves down.
        localView.setPivotY(f3);
        localView.setScaleY(f9);
        if (!(localView instanceof ViewGroup))
            return;
        ViewGroup vGroup = (ViewGroup)localView;
        // Children are scaled back so their content keeps its aspect ratio
        for (int i = 0; i < vGroup.getChildCount(); i++)
        {
            View localView3 = vGroup.getChildAt(i);
            // A pivot of minus the child's top puts it at the parent's top edge in the child's own
            // coordinates.
            localView3.setPivotY(-localView3.getTop());
            // The child's net vertical scale becomes f9 times f8/f9, which is f8, matching the
            // horizontal scale; a zero f9 falls back to 1 instead of dividing by zero.
            localView3.setScaleY(f9 == 0.0F ? 1.0F : f8 / f9);
        }
    }

    public final AnimatorSet createRestoreAnimator()
    {
        AnimatorSet localAnimatorSet = new AnimatorSet();
        Animator[] arrayOfAnimator1 = new Animator[2];
        View localView = this.view;
        arrayOfAnimator1[0] = ObjectAnimator.ofFloat(localView, View.SCALE_X, new float[] { 1.0F });
        arrayOfAnimator1[1] = ObjectAnimator.ofFloat(localView, View.SCALE_Y, new float[] { 1.0F });
        localAnimatorSet.playTogether(arrayOfAnimator1);
        if (localView instanceof ViewGroup)
        {
            ViewGroup localViewGroup = (ViewGroup)localView;
            for (int j = 0; j < localViewGroup.getChildCount(); j++)
            {
                Animator[] arrayOfAnimator2 = new Animator[1];
                arrayOfAnimator2[0] = ObjectAnimator.ofFloat(localViewGroup.getChildAt(j), View.SCALE_Y, new float[] { 1.0F });
                // Each child's animator joins the same set, so every scale resets at once.
                localAnimatorSet.playTogether(arrayOfAnimator2);
            }
        }
        localAnimatorSet.setInterpolator(new ProgressInterpolator());
        return localAnimatorSet;
    }
}
