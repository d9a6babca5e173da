/*
 * Draws text with an outline. Each laid-out line is turned into a glyph path at its real position,
 * the combined path is stroked with a separate Paint, and the normal text is then drawn over it.
 * Stroke width, stroke colour and an optional font family come from styled attributes at
 * construction. setStrokeStyle can change the stroke later and triggers a redraw.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.square_enix.android_googleplay.ffxivcomapp_e.R

import app.ui.util.FontCache

/**
 * 带描边效果的 TextView。
 *
 * 重写 onDraw，把文本按真实行布局转换成 Path，先用描边 Paint 绘制描边，
 * 再按 TextView 默认方式绘制文字。
 */
class StrokeTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    val strokePaint = Paint()
    val strokePath = Path()
    var strokeWidth = 0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        // Index 2 holds the stroke width in pixels; the default 0 turns the outline off in onDraw.
        strokeWidth = array.getDimensionPixelSize(2, 0).toFloat()

        strokePaint.run {
            // Falls back to red when the colour attribute is absent.
            color = array.getColor(1, Color.RED)
            // The qualified this is needed because inside run the bare name would refer to the
            // Paint's own strokeWidth.
            strokeWidth = this@StrokeTextView.strokeWidth
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

        // 应用 fontFamily
        setFontFamily(array.getString(0))
        array.recycle()
    }

    /**
     * 通过 fontFamily 名加载字体并应用。空值则不修改，沿用当前字体。
     */
    private fun setFontFamily(fontFamily: String?) {
        if (fontFamily.isNullOrEmpty()) return
        typeface = FontCache.loadTypeface(context, fontFamily)
    }

    /**
     * origin is the stroke colour and size is the width in pixels; a size of 0 or less turns the
     * outline off on the next draw.
     */
    fun setStrokeStyle(origin: Int, size: Float) {
        strokeWidth = size
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = origin
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Written as a negated comparison so that a NaN width also takes the plain path.
        if( !(strokeWidth > 0f) ) {
            // 没有描边效果，直接使用 TextView 默认绘制
            paint.color = currentTextColor
            super.onDraw(canvas)
            return
        }

        // 描边：按真实行布局把文本转换成 Path，再用描边 Paint 绘制
        strokePath.reset()
        // Total padding includes compound drawables, which matches where TextView places its
        // layout.
        val padLeft = totalPaddingLeft
        val padTop = totalPaddingTop

        // 构建带描边的 Path（与填充层文本逐行对应，确保换行一致）
        for( i in 0 until layout.lineCount ) {
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            val lineText = text.subSequence(lineStart, lineEnd).toString()
            val x = layout.getLineLeft(i) + padLeft
            val baseline = layout.getLineBaseline(i) + padTop

            val linePath = Path()
            paint.getTextPath(lineText, 0, lineText.length, x, baseline.toFloat(), linePath)
            strokePath.addPath(linePath)
        }

        canvas.save()
        // 先绘制描边
        canvas.drawPath(strokePath, strokePaint)
        canvas.restore()

        // 再用填充画笔画正常文字
        paint.color = currentTextColor
        super.onDraw(canvas)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // 文本变化时强制重绘描边
        invalidate()
    }

}
