package image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import handlers.ImageLoadHandler

/**
 * Run after a failed load: loads url once more into imageView with errorRes as placeholder and
 * error image, and reports that second attempt to the handler.
 */
class ImageLoadRetryTask(
    private val url: String,
    @DrawableRes private val errorRes: Int,
    private val imageView: ImageView?,
    private val handler: ImageLoadHandler?
) : () -> Unit {
    override fun invoke() {
        val view = imageView ?: return
        require(errorRes != 0) { "Error image resource invalid." }
        Picasso.get().load(url).placeholder(errorRes).error(errorRes).into(view, object : Callback {
            override fun onSuccess() {
                handler?.onSuccess()
            }

            override fun onError(e: Exception) {
                handler?.onError()
            }
        })
    }
}
