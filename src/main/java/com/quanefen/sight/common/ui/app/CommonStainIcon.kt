package com.quanefen.sight.common.ui.app

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

/**
 * Round dye swatch of an item icon: filled with the dye colour when a dye is set, an outline
 * when the slot is usable but empty, hidden otherwise.
 */
class CommonStainIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** State of one dye slot (index 1 or 2). colorValue is a colour string such as "#RRGGBB". */
    data class StainIconState(
        val index: Int = 0,
        val colorValue: String = "",
        val isEnabled: Boolean = false,
        val isShown: Boolean = false,
        val isSelected: Boolean = false,
        val isHighlighted: Boolean = false,
        val name: String = ""
    )

    /** Dye slot of a listed item: its dye name, whether the slot is active, and the names record. */
    data class StainState(
        val index: Int,
        val name: String,
        val isEnabled: Boolean,
        val isShown: Boolean,
        val names: Any?
    )

    var state: StainIconState? = null
        set(value) {
            field = value
            render()
        }

    private fun render() {
        val s = state
        if (s == null || (!s.isEnabled && !s.isShown)) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        val density = resources.displayMetrics.density
        val color = try {
            if (s.colorValue.isNotEmpty()) Color.parseColor(s.colorValue) else Color.TRANSPARENT
        } catch (e: IllegalArgumentException) {
            Color.TRANSPARENT
        }
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setStroke((1 * density).toInt(), if (s.isHighlighted || s.isSelected) Color.WHITE else Color.GRAY)
        }
        contentDescription = s.name
    }
}
