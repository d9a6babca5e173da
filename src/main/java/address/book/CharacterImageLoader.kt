/*
 * Loads a character image from a URL into an ImageView when invoked, through a Picasso-based
 * request tagged with the character category, and uses the default character icon as the
 * placeholder.
 */
package address.book

import android.widget.ImageView
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import pa.PicassoImageLoader
import address.book.ImageUtil.Companion.ImageLoadOptions

class CharacterImageLoader(
    val url: String,
    val imageView: ImageView
) : () -> Unit {

    val category = "character"
    val placeholder = R.drawable.def_char_icon

    override fun invoke() {

        val imgReq = PicassoImageLoader.f()
            .g(url)
        imgReq.g(category)
        imgReq.c = true

        imgReq.b.e = true
        imgReq.b.f = 17

        imgReq.f(placeholder)
        // The load options carry a task that is given the same view and placeholder.
        imgReq.d(imageView,
            ImageLoadOptions(
                null,
                SetPlaceholderTaskB(
                imageView, placeholder))
        )
    }
}
