/*
 * A RecyclerView that reports when scrolling settles to a ScrollListener and says whether it
 * stopped at the first or last item. Direction is the sign of currentTouchY minus previousTouchY.
 * The class never updates these public fields itself, so touch handling must keep them current.
 * Callbacks fire only on the change into the idle state, tracked by lastScrollState.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.ui2.TouchDispatchListener

class ScrollableRecyclerView
    constructor(
        context: Context?,
        attrs: AttributeSet?,
    ) : RecyclerView(context!!, attrs) {
        interface SizeChangedListener {
            fun onSizeChanged()
        }

        interface ScrollListener {
            fun onScrolled()

            fun onTopReached()

            fun onBottomReached()

            fun onScrollStopped()

            fun getFirstVisiblePosition(): Int

            fun getLastVisiblePosition(): Int

            fun getCount(): Int
        }

        companion object {
            /**
             * Same value as RecyclerView's idle scroll state.
             */
            const val SCROLL_STATE_IDLE = 0
        }

        var touchDownX: Float = 0f
        var touchDownY: Float = 0f
        var previousTouchY: Float = 0f
        var currentTouchY: Float = 0f
        // Starts at -1 so the first change into idle still counts as a change.
        var lastScrollState: Int = -1 // prevents double-calls

        var scrollListener: ScrollListener? = null
            set(listener) {
                field = listener
                listener?.let { activeListener ->
                    addOnScrollListener(
                        object : OnScrollListener() {
                            override fun onScrollStateChanged(
                                recyclerView: RecyclerView,
                                newState: Int,
                            ) {
                                if (newState == SCROLL_STATE_IDLE && lastScrollState != SCROLL_STATE_IDLE) {
                                    // Positive means the finger moved down the screen, e.g. 300 -
                                    // 200 = 100, so only the top is checked; a difference of 0
                                    // checks neither end and only calls onScrolled.
                                    val diff = currentTouchY - previousTouchY
                                    if (diff > 0) {
                                        // scrolled up
                                        if (activeListener.getFirstVisiblePosition() == 0) {
                                            activeListener.onTopReached()
                                        }
                                    } else if (diff < 0) {
                                        // scrolled down
                                        if (activeListener.getLastVisiblePosition() == activeListener.getCount() - 1) {
                                            activeListener.onBottomReached()
                                        }
                                    }
                                    activeListener.onScrolled()
                                }
                                // Recorded on every state change so that repeated idle reports do
                                // not fire the callbacks again.
                                lastScrollState = newState
                            }
                        },
                    )
                }
            }

        var sizeChanged: SizeChangedListener? = null

        override fun onSizeChanged(
            w: Int,
            h: Int,
            oldw: Int,
            oldh: Int,
        ) {
            super.onSizeChanged(w, h, oldw, oldh)
            // No size callback is sent until an adapter is attached.
            this.adapter ?: return
            sizeChanged?.onSizeChanged()
        }

        init {
            setOnTouchListener(
                TouchDispatchListener(this, 0),
            )
        }

        // Public access to RecyclerView.suppressLayout, which holds back layout passes while true.
        fun setSuppressLayout(suppress: Boolean) {
            suppressLayout(suppress)
        }
    }
