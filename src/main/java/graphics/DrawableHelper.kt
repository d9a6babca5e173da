/*
 * Forwards tinting of a non-null drawable to DrawableTintUtil.Impl, which applies it through
 * DrawableCompat.
 */
package graphics

import android.graphics.drawable.Drawable

/** Drawable helpers. */
object DrawableHelper {
    object DrawableTintUtil {
        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) {
            graphics.DrawableTintUtil.Impl.setTint(drawable, color)
        }
    }
}
