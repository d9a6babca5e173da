/*
 * Global-layout listener that detects the soft keyboard by comparing the root view's height with
 * the visible window frame. It reports only changes in visibility to the search listener.
 */
package com.quanefen.sight.view

import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(
    val anchorView: View,
    val listener: SearchVisibilityListener
) : ViewTreeObserver.OnGlobalLayoutListener {

    var keyboardVisible = false
    val visibleFrame = Rect()

    override fun onGlobalLayout() {
        val ct = 148
        val metrics: DisplayMetrics = anchorView.resources.displayMetrics
        // The 148 dp threshold is converted to pixels for the current density. At density 3 it is
        // 444 px, so a root of 2000 px with a 1400 px frame leaves 600 px and counts as visible.
        val threshold = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            ct.toFloat(),
            metrics
        ).toInt()
        anchorView.getWindowVisibleDisplayFrame(visibleFrame)
        val vh = anchorView.rootView.height
        // Height hidden below the visible frame; a large gap means the keyboard is shown.
        val rh = vh - (visibleFrame.bottom - visibleFrame.top)
        val isVisible = rh >= threshold
        // Only transitions notify the listener, so repeated layouts in the same state stay silent.
        if (isVisible != keyboardVisible) {
            keyboardVisible = isVisible
            listener.onResult(keyboardVisible)
        }
    }
}
