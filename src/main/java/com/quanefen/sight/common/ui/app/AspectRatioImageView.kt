/*
 * Sizes a ShapeableImageView so its height follows its measured width. The height comes either
 * from a fixed ratio set by setAspectRatio or from the drawable's own proportions. Callers can
 * also round all four corners.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

class AspectRatioImageView(context: Context, attrs: AttributeSet?) :
    ShapeableImageView(context, attrs, 0) {
    // -1 means the height follows the drawable's intrinsic ratio
    private var aspectRatio: Float = -1f

    init {
        scaleType = ScaleType.FIT_XY
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int = MeasureSpec.getSize(widthMeasureSpec)

        var height: Int
        // With a ratio of 0.5 and a width of 300, the height becomes 150. The height spec is
        // ignored in every branch.
        if(aspectRatio != -1f) {
            height = (width * aspectRatio).toInt()
            setMeasuredDimension(width, height)
            return
        } else {
            val innerDrawable = drawable
            if (innerDrawable == null) {
                height = 0
                setMeasuredDimension(width, height)
                return
            } else {
                // Multiplying before dividing keeps integer precision: a 200x100 drawable at width
                // 300 gives 300*100/200 = 150.
                height = width * innerDrawable.intrinsicHeight / innerDrawable.intrinsicWidth
                setMeasuredDimension(width, height)
            }
        }
    }

    fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
        // requestLayout makes onMeasure run again with the new ratio.
        requestLayout()
    }

    fun setCornerRadius(cornerRadiusPixels : Float) {
        shapeAppearanceModel = shapeAppearanceModel.toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, cornerRadiusPixels)
            .build()
    }
}
