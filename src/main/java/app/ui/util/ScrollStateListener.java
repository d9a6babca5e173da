package app.ui.util;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import app.image.ImageLoader;

public final class ScrollStateListener implements AbsListView.OnScrollListener
{
    public int scrollState;
    /**
     * The shared ImageLoader is fetched once, when the listener is built.
     */
    public final ImageLoader sharedState;

    public ScrollStateListener() {
        super();
        this.sharedState = ImageLoader.getInstance();
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(final AbsListView view, int state) {
        // Stored so the delayed check below sees the latest state, not the one at posting time.
        this.scrollState = state;
        // Only a fling, which is neither idle (0) nor touch scrolling (1), sends message 11 at
        // once.
        if(state != 0 && state != 1) {
            ImageLoader imageLoader = this.sharedState;
            Handler handler = imageLoader.worker.handler;
            Message message = handler.obtainMessage(11, "character");
            handler.sendMessage(message);
            return;
        }

        // Idle or touch scrolling: send message 12 after a second if the list is idle by then
        view.postDelayed(new Runnable() {public final void run() {
                ScrollStateListener listener = ScrollStateListener.this;
                // Any scroll after posting leaves the state non-zero, so this run does nothing.
                // The next idle change posts a fresh check.
                if(listener.scrollState != 0) {
                    return;
                }

                ImageLoader imageLoader = listener.sharedState;
                Handler handler = imageLoader.worker.handler;
                Message message = handler.obtainMessage(12, "character");
                handler.sendMessage(message);
            }
        }, 1000L);
    }
}
