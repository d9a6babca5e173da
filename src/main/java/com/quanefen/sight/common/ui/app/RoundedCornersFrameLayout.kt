/*
 * Gives a FrameLayout a layered rounded-corner background configured from XML attributes. The
 * constructor calls setup, which installs the bg_rounded_corners LayerDrawable and reads one
 * styled attribute array. It applies tint, corner radii, border and gradient in that order, then
 * recycles the array. These steps share the background and the four radius fields: setCornerRadii
 * fills the fields that setGradient copies, and setBorder still needs the LayerDrawable that
 * setGradient replaces.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import address.book.ImageUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.common.util.ContextColors

/**
 * 角丸。
 */
open class RoundedCornersFrameLayout : FrameLayout {
	/**
	 * Corner radii in pixels. They stay 0 when no attributes are given, and changing them later
	 * does not update the drawables.
	 */
	var cornerRadiusTopLeft = 0
	var cornerRadiusTopRight = 0
	var cornerRadiusBottomLeft = 0
	var cornerRadiusBottomRight = 0
	
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		setup(attrs)
	}
	
	private fun setBackgroundColor(array: TypedArray) {
		val tintResId = array.getResourceId(0, 0)
		if (tintResId == 0) return
		ImageUtil.tintBackground(context, this, tintResId)
	}

	private fun setBorder(array: TypedArray) {
		val borderWidth = array.getDimensionPixelOffset(2, 0)
		// With no border width no stroke is set at all. A zero dash width gives a solid line.
		if (borderWidth == 0) return
		val borderColorResId = array.getResourceId(1, 0)
		// Without a colour resource the stroke uses the fixed colour value -1.
		val borderColor = if (borderColorResId == 0) -1 else ContextColors.getColor(context, borderColorResId)
		val dashWidth = array.getDimensionPixelSize(9, 0)
		val dashGap = array.getDimensionPixelSize(8, 0)

		val rootDrawable = this.background as LayerDrawable
		// Mutating first keeps the stroke and radius changes from leaking into other views that
		// loaded the same drawable resource.
		rootDrawable.mutate()
		val borderDrawable = rootDrawable.findDrawableByLayerId(R.id.item_border) as GradientDrawable //ボーダーレイヤー
		borderDrawable.setStroke(borderWidth, borderColor, dashWidth.toFloat(), dashGap.toFloat())
	}

	private fun setCornerRadii(array: TypedArray) {
		val displayMetrics = context.resources.displayMetrics
		//値の取得
		val defaultCorner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resources.getInteger(R.integer.rounded_corner_dp).toFloat(), displayMetrics).toInt()
		//LayerDrawableの各要素
		val rootDrawable = background as LayerDrawable
		rootDrawable.mutate()
		val tintDrawable = rootDrawable.findDrawableByLayerId(R.id.item_tint) as GradientDrawable //ティントレイヤー
		val borderDrawable = rootDrawable.findDrawableByLayerId(R.id.item_border) as GradientDrawable //ボーダーレイヤー
		//角丸の設定
		val corners = array.getDimensionPixelSize(3, defaultCorner)
		// Each corner falls back to the shared corner size, which itself falls back to
		// rounded_corner_dp converted to pixels. For example, 8 dp at density 2.0 gives 16 px for
		// any corner not set on its own.
		cornerRadiusTopLeft = array.getDimensionPixelOffset(6, corners) //コーナートップレフト
		cornerRadiusTopRight = array.getDimensionPixelOffset(7, corners) //コーナートップライト
		cornerRadiusBottomLeft = array.getDimensionPixelOffset(4, corners) //コーナーボトムレフト
		cornerRadiusBottomRight = array.getDimensionPixelOffset(5, corners) //コーナーボトムライト
		// GradientDrawable takes x and y radius pairs in the order top-left, top-right,
		// bottom-right, bottom-left, so each value appears twice. Tint and border layers get the
		// same radii so their outlines line up.
		tintDrawable.cornerRadii = floatArrayOf(
			cornerRadiusTopLeft.toFloat(), cornerRadiusTopLeft.toFloat(),
			cornerRadiusTopRight.toFloat(), cornerRadiusTopRight.toFloat(),
			cornerRadiusBottomRight.toFloat(), cornerRadiusBottomRight.toFloat(),
			cornerRadiusBottomLeft.toFloat(), cornerRadiusBottomLeft.toFloat()
		)
		borderDrawable.cornerRadii = floatArrayOf(
			cornerRadiusTopLeft.toFloat(), cornerRadiusTopLeft.toFloat(),
			cornerRadiusTopRight.toFloat(), cornerRadiusTopRight.toFloat(),
			cornerRadiusBottomRight.toFloat(), cornerRadiusBottomRight.toFloat(),
			cornerRadiusBottomLeft.toFloat(), cornerRadiusBottomLeft.toFloat()
		)
	}

	private fun setGradient(array: TypedArray) {
		val gradientStartResId = array.getResourceId(11, 0)
		val gradientEndResId = array.getResourceId(10, 0)
		// Both gradient colours are required; otherwise the layered background is kept.
		if (gradientStartResId == 0 || gradientEndResId == 0) return
		val colors = intArrayOf(ContextColors.getColor(context, gradientStartResId), ContextColors.getColor(context, gradientEndResId))
		val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
		gradientDrawable.cornerRadii = floatArrayOf(
			cornerRadiusTopLeft.toFloat(), cornerRadiusTopLeft.toFloat(),
			cornerRadiusTopRight.toFloat(), cornerRadiusTopRight.toFloat(),
			cornerRadiusBottomRight.toFloat(), cornerRadiusBottomRight.toFloat(),
			cornerRadiusBottomLeft.toFloat(), cornerRadiusBottomLeft.toFloat()
		)
		// This replaces the whole background and drops the tint and border layers, so it must stay
		// the last step.
		this.background = gradientDrawable
	}

	private fun setup(attrs: AttributeSet?) {
		setBackgroundResource(R.drawable.bg_rounded_corners) //LayerDrawableをセット
		// Without attributes the view keeps the drawable resource's own radii and layers.
		if (attrs == null) return
		val array = context.obtainStyledAttributes(attrs, styleable.RoundedCornersLinearLayout, 0, 0)
		// finally recycles the array even when a cast of the background throws.
		try {
			setBackgroundColor(array)
			setCornerRadii(array)
			setBorder(array)
			setGradient(array)
		} finally {
			array.recycle()
		}
	}
}
