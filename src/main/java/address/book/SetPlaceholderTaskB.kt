/*
 * Calls the loader's b on the view, then sets the given placeholder drawable, so the placeholder
 * is applied last; a null view does nothing.
 */
package address.book

import android.widget.ImageView
import androidx.annotation.DrawableRes
import pa.PicassoImageLoader

class SetPlaceholderTaskB(private val imageView: ImageView?, @DrawableRes private val placeholderResId: Int): () -> Unit {
    override fun invoke() {
        if (imageView == null) return
        PicassoImageLoader.f().b(imageView)
        imageView.setImageResource(placeholderResId)
    }
}
