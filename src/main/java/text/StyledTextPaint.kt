/*
 * Extends TextPaint with setters that map styling objects onto the paint: a decoration becomes
 * underline and strike-through flags, a Shadow becomes a shadow layer, and a brush becomes a solid
 * color or a shader. A shader is kept together with its brush and a ColorCache key built from the
 * size it was made for, so setBrush rebuilds it only when the brush or size changes. setColorValue
 * clears all three, so a solid color replaces any earlier shader.
 */
package text

import android.graphics.Paint
import android.support.v4.media.a_2
import android.text.TextPaint
import geometry.ColorCache
import geometry.ShadowUtils
import util.CursorUtil
import chat.store.Brush
import chat.store.ColorUtils
import chat.store.ShaderBrush
import chat.store.Shadow
import chat.store.SolidBrush
import v4.StringUtils
import style.TextDecoration

class StyledTextPaint(density: Float) : TextPaint(Paint.ANTI_ALIAS_FLAG) {

    var shadowStyle: a_2? = null
    var brush: Brush? = null
    var brushColorKey: ColorCache? = null

    var textDecoration: TextDecoration? = TextDecoration.None

        set(value) {
            // A null value is ignored and keeps the current decoration rather than clearing it.
            if (value == null) {
                return
            }

            // An equal value skips the flag updates.
            if (field != value) {
                field = value
                isUnderlineText = value.contains(TextDecoration.Underline)
                isStrikeThruText = value.contains(TextDecoration.LineThrough)
            }
        }

    var shadow: Shadow? = Shadow.None

        set(value) {
            if (value == null) {
                return
            }

            if (field != value) {
                field = value
                if (value != Shadow.None) {
                    // a zero blur radius is replaced by the smallest positive one
                    val blurRadius = if (value.blurRadius == 0f) Float.MIN_VALUE else value.blurRadius
                    // The offset is split into x and y, and the color is converted to an ARGB int.
                    setShadowLayer(blurRadius,
                                   ShadowUtils.getX(value.offset),
                                   ShadowUtils.getY(value.offset),
                                   CursorUtil.toArgb(value.color))
                } else {
                    clearShadowLayer()
                }
            }
        }

    fun setBrush(brush: Brush?, size: Long, alpha: Float) {
        // A null brush drops the shader and its cache key but leaves the current color.
        if (brush == null) {
            shader = null
            this.brush = null
            brushColorKey = null
            return
        }

        when (brush) {
            is SolidBrush -> {
                // A NaN alpha or an alpha of 1 or more keeps the color; otherwise the color's own
                // alpha is scaled, e.g. 0.8 times 0.5 gives 0.4.
                val modifiedColor = if (alpha.isNaN()) {
                    brush.value

                } else {
                    if (alpha >= 1f) {
                        brush.value

                    } else {
                        val modifiedAlpha = ColorUtils.getAlpha(brush.value) * alpha
                        ColorUtils.withAlpha(brush.value, modifiedAlpha)
                    }
                }

                setColorValue(modifiedColor)
            }

            is ShaderBrush -> {
                val cachedShader = shader

                // Rebuilds when no shader exists, the brush differs, there is no key, or the key
                // does not match the size.
                if (cachedShader == null ||
                    this.brush != brush ||
                    brushColorKey == null ||
                    !ColorCache.matches(brushColorKey!!.packedValue, size)
                ) {
                    // a new shader is only created for a specified size
                    if (size != ColorCache.UNSPECIFIED) {
                        // With an unspecified size the current shader, brush and key are left as
                        // they are.
                        this.brush = brush
                        brushColorKey = ColorCache(size)
                        shader = brush.createShader()
                    }
                }

                // Alpha is applied on each call, whether or not the shader was rebuilt.
                StringUtils.applyAlpha(this, alpha)
            }
        }
    }

    fun setColorValue(color: Long) {
        // An unspecified color returns early and leaves the color, shader and brush untouched.
        if (color == ColorUtils.UNSPECIFIED) {
            return
        }

        val androidColor = CursorUtil.toArgb(color)
        // setColor is called only when the converted value differs from the current color.
        if (this.color != androidColor) {
            setColor(androidColor)
        }
        // a solid color replaces any brush shader
        shader = null
        brush = null
        brushColorKey = null
    }

    init {
        this.density = density
    }
}
