/*
 * Adds checked state to a FrameLayout so drawables and selectors keyed on state_checked follow it.
 * setChecked and toggle update the flag and refresh drawable state, which rebuilds it through
 * onCreateDrawableState.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.FrameLayout

class CheckableFrameLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), Checkable {
    private var checked = false

    private val checkedState = intArrayOf(
        android.R.attr.state_checked
    )

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        val drawableState: IntArray = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedState)
        }
        return drawableState
    }

    override fun setChecked(isChecked: Boolean) {
        // Drawable state is refreshed only when the flag actually changes.
        if (this.checked != isChecked) {
            this.checked = isChecked

            refreshDrawableState()
        }
    }

    override fun toggle() {
        setChecked(!checked)
    }
}
