/*
 * Watches a view's bounds and, whenever any edge moves, posts a RefreshTask for the carousel's
 * layout manager to the view's queue instead of running it inside the layout callback.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import unnamed.RefreshTask;

public final class CarouselLayoutListener implements View.OnLayoutChangeListener {
    // Target Carousel's CarouselLayoutManager
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(
            View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Unchanged bounds post nothing, so repeated same-size layouts queue no refresh.
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        view.post(new RefreshTask(layoutManager, 14));
    }
}
