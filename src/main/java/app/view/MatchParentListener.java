/*
 * c throws if an attached view's layout params are not match_parent in both width and height, and
 * b does nothing.
 */
package app.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MatchParentListener implements RecyclerView.o_2 {
    @Override
    public void c(View view) {
        // The cast expects the view to carry RecyclerView.n_2 layout params.
        RecyclerView.n_2 layoutParams = (RecyclerView.n_2) view.getLayoutParams();
        if (layoutParams.width != -1 || layoutParams.height != -1) { // -1 is MATCH_PARENT
            throw new IllegalStateException("Pages must fill the whole ViewPager2 (use match_parent)");
        }
    }

    @Override
    public void b(View view) {
        // Intentionally empty
    }
}
