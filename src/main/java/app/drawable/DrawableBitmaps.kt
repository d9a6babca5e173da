package app.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object DrawableBitmaps {
    /**
     * Convert Drawable to Bitmap, trying to keep intrinsic size.
     *
     * - If already BitmapDrawable and bitmap size matches intrinsic -> return as-is.
     * - If BitmapDrawable but sizes differ -> scale to intrinsic with filtering.
     * - Otherwise -> render to an intrinsic-sized bitmap.
     */
    @JvmStatic
    fun Drawable.toBitmap(): Bitmap {
        val intrinsicW = intrinsicWidth
        val intrinsicH = intrinsicHeight

        if (this is BitmapDrawable) {
            val b = bitmap ?: throw IllegalArgumentException("bitmap is null")

            if (intrinsicW != b.width || intrinsicH != b.height) {
                // Scale to intrinsic size.
                return Bitmap.createScaledBitmap(b, intrinsicW, intrinsicH, true)
            }
            // This is the drawable's own bitmap, not a copy, so recycling it also breaks the
            // drawable.
            return b
        }

        val oldBounds = bounds
        val l = oldBounds.left
        val t = oldBounds.top
        val r = oldBounds.right
        val btm = oldBounds.bottom

        // Throws when the drawable has no intrinsic size (reported as -1), because the bitmap
        // width and height must be positive.
        val out = Bitmap.createBitmap(intrinsicW, intrinsicH, Bitmap.Config.ARGB_8888)
        // draw() paints into the current bounds, so they are moved to the bitmap's area and then
        // put back.
        setBounds(0, 0, intrinsicW, intrinsicH)
        draw(Canvas(out))
        setBounds(l, t, r, btm)     // restore bounds

        return out
    }
}
