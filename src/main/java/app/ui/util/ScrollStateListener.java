package app.ui.util;

import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

public final class ScrollStateListener implements AbsListView.OnScrollListener
{
    public int scrollState;
    /**
     * The shared image loader is fetched once, when the listener is built.
     */
    public final Picasso sharedState;

    public ScrollStateListener() {
        super();
        this.sharedState = Picasso.get();
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(final AbsListView view, int state) {
        // Stored so the delayed check below sees the latest state, not the one at posting time.
        this.scrollState = state;
        // Only a fling, which is neither idle (0) nor touch scrolling (1), pauses the character
        // image loads at once.
        if(state != 0 && state != 1) {
            this.sharedState.pauseTag("character");
            return;
        }

        // Idle or touch scrolling: resume the loads after a second if the list is idle by then
        view.postDelayed(new Runnable() {public final void run() {
                ScrollStateListener listener = ScrollStateListener.this;
                // Any scroll after posting leaves the state non-zero, so this run does nothing.
                // The next idle change posts a fresh check.
                if(listener.scrollState != 0) {
                    return;
                }

                listener.sharedState.resumeTag("character");
            }
        }, 1000L);
    }
}
