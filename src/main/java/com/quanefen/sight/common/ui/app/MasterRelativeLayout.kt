package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Tappable menu row: a RelativeLayout that is clickable and shows its pressed state.
 */
open class MasterRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        isFocusable = true
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.6f else 1f
    }
}
