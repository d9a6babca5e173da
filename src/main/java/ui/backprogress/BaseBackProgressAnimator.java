/*
 * Holds the view that a back-progress animation acts on, and reads its motion easing and three
 * durations from the view's theme once, at construction.
 */
package ui.backprogress;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import androidx.activity.c_2;
import com.google.android.material.R;
import interpolation.PathInterpolatorFactory;

public abstract class BaseBackProgressAnimator<V extends View> {
    public final TimeInterpolator interpolator;
    /**
     * The constructor does not set this, so it stays null until assigned.
     */
    public c_2 listener;
    public final int durationMedium;
    public final int durationShort3;
    public final int durationShort2;
    public final V view;

    public BaseBackProgressAnimator(V view) {
        this.view = view;
        Context context = view.getContext();
        // A path interpolator built from 0, 0, 0, 1 is passed as the default.
        this.interpolator = SectionInsertAdapter.resolveInterpolator(context, R.attr.motionEasingStandardDecelerateInterpolator, (Interpolator) PathInterpolatorFactory.create(0.0F, 0.0F, 0.0F, 1.0F));
        // 300, 150 and 100 are passed as the defaults for the three duration attributes.
        this.durationMedium = SectionInsertAdapter.resolveDuration(context, R.attr.motionDurationMedium2, 300);
        this.durationShort3 = SectionInsertAdapter.resolveDuration(context, R.attr.motionDurationShort3, 150);
        this.durationShort2 = SectionInsertAdapter.resolveDuration(context, R.attr.motionDurationShort2, 100);
    }
}
