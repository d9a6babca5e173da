package graphics

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** Tints drawables through the compat library. */
object DrawableTintUtil {
    /** A null drawable is left alone. */
    @JvmStatic
    fun setTint(drawable: Drawable?, color: Int) {
        if (drawable != null) Impl.setTint(drawable, color)
    }

    object Impl {
        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) {
            DrawableCompat.setTint(drawable, color)
        }
    }
}
