/*
 * Reports vertical scroll in item units times 1000, measured from a baseline taken on the first
 * range query made while position 0 is fully visible; before that, offset and extent are 0.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollingRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private fun getCutoff(): Float {
        val lm = layoutManager as? LinearLayoutManager ?: return 0f
        val top = lm.findFirstVisibleItemPosition()
        if (top == NO_POSITION) {
            return 0f
        }
        val view = lm.findViewByPosition(top) ?: return 0f
        // Example: first visible 2, height 1000, view.top -50, view.height 200 gives 2 + 1050/200
        // = 7.25.
        return top + (height - view.top).toFloat() / view.height.toFloat()
    }

    var cachedCutoff = -1f
    var cachedScrollRange = -1

    override fun computeVerticalScrollExtent(): Int {
        return if (cachedScrollRange != -1) cachedScrollRange else 0
    }

    override fun computeVerticalScrollOffset(): Int {
        return if (cachedCutoff == -1f) 0 else ((getCutoff() - cachedCutoff) * 1_000).toInt()
    }

    override fun computeVerticalScrollRange(): Int {
        if (cachedScrollRange == -1) {
            // a layout manager other than LinearLayoutManager yields null and skips caching below
            val range = when (val lm = layoutManager) {
                is LinearLayoutManager -> lm.findFirstCompletelyVisibleItemPosition()
                else -> null
            }
            // Runs at most once, so the baseline cutoff and the extent derived from it stay fixed
            // afterwards.
            if (range == 0) {
                check(range == 0) { "RecyclerViewはその範囲の一番上に配置する必要があります" }
                cachedCutoff = getCutoff()
                cachedScrollRange = (cachedCutoff * 1_000).toInt()
            }
        }
        // Item count times 1000, or 0 without an adapter, matching the scale of offset and extent.
        return adapter?.itemCount?.times(1_000) ?: 0
    }
}
