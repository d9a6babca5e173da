package address.book

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import pa.PicassoImageLoader

/**
 * Task that resets a thumbnail.
 * [invoke] Cancels the pending image request of the view and then sets the placeholder as the thumbnail in use.
 * [imageView] The image view to reset; nothing happens when it is null.
 */
class SetPlaceholderTask(private val imageView: ImageView?): () -> Unit {
    /**
     * The placeholder is fixed here; SetPlaceholderTaskB takes it as a constructor argument.
     */
    @DrawableRes
    private val placeholderResId: Int = R.drawable.img_character_noimage

    override fun invoke() {
        // A null view returns before either call, so no request call and no image change.
        if (imageView == null) return
        PicassoImageLoader.f().b(imageView)
        imageView.setImageResource(placeholderResId)
    }
}
