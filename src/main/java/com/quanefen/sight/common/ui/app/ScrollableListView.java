/*
 * Extends ExpandableListView so that one listener hears when a scroll comes to rest, and whether
 * it stopped at the top or bottom edge. The constructor installs a NoGroupClickListener and a
 * touch listener that is given this view. setScrollListener then registers an OnScrollListener
 * that, at each idle state, reads the public previousY and currentY fields to decide the scroll
 * direction before checking the matching edge.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import app.ui2.NoGroupClickListener;

public class ScrollableListView extends ExpandableListView {
    public static final int DEFAULT_VALUE = 0;
    /**
     * These vertical positions are read only at scroll idle, and their difference decides which
     * edge check runs.
     */
    public float previousY;
    public float currentY;
    public ScrollListener scrollListener;

    public float touchDownX;
    public float touchDownY;

    public ScrollableListView(Context context, AttributeSet attr) {
        super(context, attr);
        setOnGroupClickListener(new NoGroupClickListener());
        setOnTouchListener(new ScrollableListViewTouchListener(this));
    }

    public interface ScrollListener {
        void onReachTop();
        void onReachBottom();
        void onScrollIdle();
        void onScrollDelta(float delta);
    }

    /**
     * Passing null only clears the field; no OnScrollListener is installed or removed.
     */
    public void setScrollListener(final ScrollListener listener) {
        scrollListener = listener;

        if (listener != null) {
            setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(AbsListView absListView, int scrollState) {

                    switch (scrollState) {
                        case SCROLL_STATE_TOUCH_SCROLL:
                            break;
                        case SCROLL_STATE_IDLE:
                            // A positive delta checks the top: previousY 300 and currentY 420 give
                            // 120, so onReachTop fires if the first visible position is 0. A delta
                            // of exactly 0 checks neither edge.
                            float delta = currentY - previousY;

                            // Calls go to the listener captured at registration, not to the field,
                            // so later changes to scrollListener do not redirect them.
                            ScrollListener scrollListener = listener;

                            if (delta > 0) {
                                int firstVisibleItem = getFirstVisiblePosition();

                                if (firstVisibleItem == DEFAULT_VALUE) {
                                    scrollListener.onReachTop();
                                }
                            } else if (delta < 0) {
                                int lastVisibleItem = getLastVisiblePosition();
                                int itemCount = getCount();

                                // The bottom counts as reached when the last visible position is
                                // the final index, for example 19 with a count of 20.
                                if (lastVisibleItem == itemCount - 1) {
                                    scrollListener.onReachBottom();
                                }
                            }

                            // This fires on every idle, after any edge callback.
                            scrollListener.onScrollIdle();

                            break;
                        case SCROLL_STATE_FLING:
                            break;
                    }
                }

                @Override
                public final void onScroll(
                  AbsListView absListView,
                  int currentFirstVisibleItem,
                  int visibleItemCount,
                  int totalItemCount) {
                }
            });
        }
    }
}
