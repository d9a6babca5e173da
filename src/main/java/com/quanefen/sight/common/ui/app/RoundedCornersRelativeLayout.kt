/*
 * A RelativeLayout that gives itself a layered rounded-corner background and styles it from XML
 * attributes: a tint, per-corner radii on the tint and border layers, an optional stroke and an
 * optional top-to-bottom gradient. Construction runs setup, which installs the default drawable
 * before any attribute is read, because the radius and stroke steps cast the background to
 * LayerDrawable and look up its item_tint and item_border layers. The corner fields written during
 * setup are reused by applyGradientColors. applyStroke needs the layered background, so it must
 * run before applyGradientColors swaps in a plain GradientDrawable.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.common.util.ContextColors
import address.book.ImageUtil

open class RoundedCornersRelativeLayout
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : RelativeLayout(context, attrs) {
        // Corner radii in pixels; they stay 0 when no attributes are given, and then any later
        // gradient has square corners.
        var radiusTopLeft = 0
        var radiusTopRight = 0
        var radiusBottomLeft = 0
        var radiusBottomRight = 0

        init {
            setup(attrs)
        }

        // A resource id of 0 means the attribute is absent, so the background is left untinted.
        private fun setBackgroundColor(typedArray: TypedArray) {
            val tintId = typedArray.getResourceId(0, 0)
            if (tintId == 0) return
            ImageUtil.tintBackground(context, this, tintId)
        }

        private fun setCornerRadii(typedArray: TypedArray) {
            val displayMetrics = context.resources.displayMetrics
            // The integer resource is read as a dp count and converted to pixels, e.g. 8 at
            // density 2.0 gives 16 px, truncated by toInt.
            val defaultCorner =
                resources.getInteger(R.integer.rounded_corner_dp).toFloat()
            val defaultCornerDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultCorner, displayMetrics).toInt()

            val background = background as LayerDrawable
            // mutate keeps these radius changes from reaching other views that share the same
            // drawable resource.
            background.mutate()
            val gradientDrawableTintBg = background.findDrawableByLayerId(R.id.item_tint) as GradientDrawable
            val gradientDrawableBorder = background.findDrawableByLayerId(R.id.item_border) as GradientDrawable
            // Shared fallback radius; each corner below uses it unless its own attribute is set.
            val defaultRadius = typedArray.getDimensionPixelSize(3, defaultCornerDp)

            radiusTopLeft = typedArray.getDimensionPixelOffset(6, defaultRadius)
            radiusTopRight = typedArray.getDimensionPixelOffset(7, defaultRadius)
            radiusBottomLeft = typedArray.getDimensionPixelOffset(4, defaultRadius)
            radiusBottomRight =
                typedArray.getDimensionPixelOffset(5, defaultRadius)

            // GradientDrawable takes eight values, an x/y pair per corner in the order top-left,
            // top-right, bottom-right, bottom-left; repeating each radius gives circular corners.
            val cornerRadii =
                floatArrayOf(
                    radiusTopLeft.toFloat(),
                    radiusTopLeft.toFloat(), // top left
                    radiusTopRight.toFloat(),
                    radiusTopRight.toFloat(), // top right
                    radiusBottomRight.toFloat(),
                    radiusBottomRight.toFloat(), // bottom right
                    radiusBottomLeft.toFloat(),
                    radiusBottomLeft.toFloat(), // bottom left
                )

            gradientDrawableTintBg.cornerRadii = cornerRadii
            gradientDrawableBorder.cornerRadii = cornerRadii
        }

        private fun setBorder(typedArray: TypedArray) {
            val strokeWidth =
                typedArray.getDimensionPixelOffset(2, 0)
            // A zero width means no border, and the color and dash attributes are then not read.
            if (strokeWidth == 0) {
                return
            }
            val borderId =
                typedArray.getResourceId(1, 0)
            // Without a color attribute the border defaults to white.
            val borderColor = if (borderId == 0) Color.WHITE else ContextColors.getColor(context, borderId)
            // A dash width of 0 gives a solid line under GradientDrawable.setStroke.
            val strokeDashWidth =
                typedArray.getDimensionPixelSize(9, 0)
            val strokeDashGap =
                typedArray.getDimensionPixelSize(8, 0)

            applyStroke(strokeWidth, borderColor, strokeDashWidth, strokeDashGap)
        }

        private fun setGradient(typedArray: TypedArray) {
            val gradStartId =
                typedArray.getResourceId(11, 0)
            val gradEndId =
                typedArray.getResourceId(10, 0)
            // The gradient is applied only when both color ids are present; either one alone is
            // ignored.
            if (gradStartId == 0) {
                return
            }
            if (gradEndId != 0) {
                applyGradientColors(ContextColors.getColor(context, gradStartId), ContextColors.getColor(context, gradEndId))
            }
        }

        private fun setup(attrs: AttributeSet?) {
            setBackgroundResource(R.drawable.bg_rounded_corners)
            // With no attributes the default drawable from the previous line is kept unchanged.
            attrs ?: return
            val typedArray =
                context.obtainStyledAttributes(
                    attrs,
                    styleable.RoundedCornersRelativeLayout,
                    0,
                    0,
                )
            try {
                setBackgroundColor(typedArray)
                setCornerRadii(typedArray)
                setBorder(typedArray)
                setGradient(typedArray)
            } finally {
                typedArray.recycle()
            }
        }

        fun applyStroke(
            strokeWidth: Int,
            borderColor: Int,
            strokeDashWidth: Int,
            strokeDashGap: Int,
        ) {
            val background = background as LayerDrawable
            background.mutate()
            val gradientDrawableBorder = background.findDrawableByLayerId(R.id.item_border) as GradientDrawable

            gradientDrawableBorder.setStroke(strokeWidth, borderColor, strokeDashWidth.toFloat(), strokeDashGap.toFloat())
        }

        fun applyGradientColors(
            gradStart: Int,
            gradEnd: Int,
        ) {
            // Builds a new drawable instead of changing the layers, so the border layer and any
            // stroke set earlier are no longer shown.
            val newDrawable =
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(gradStart, gradEnd),
                )
            newDrawable.cornerRadii =
                floatArrayOf(
                    radiusTopLeft.toFloat(),
                    radiusTopLeft.toFloat(),
                    radiusTopRight.toFloat(),
                    radiusTopRight.toFloat(),
                    radiusBottomRight.toFloat(),
                    radiusBottomRight.toFloat(),
                    radiusBottomLeft.toFloat(),
                    radiusBottomLeft.toFloat(),
                )
            this.background = newDrawable
        }
    }
