/*
 * Shows a blurred background on the edit-home-menu screen by decoding a JPEG from app-private
 * storage into the activity's backgroundBlur view. The source is either a per-character file named
 * "<id>_blur.jpg" or the file name HomeBackgroundImageProcessor builds from the given image name.
 * If neither gives a bitmap, the view is cleared.
 */
package app.listeners

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.home.HomeBackgroundImageProcessor
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.EditHomeMenuActivity

class HomeBackgroundLoader(val activity: EditHomeMenuActivity) : (String?) -> Unit {
    override fun invoke(imageName: String?) {
        // Uses the character's blurred image when enabled, otherwise the stored image for the given name
        val useCharacterImage = activity.viewModel.useCharacterImage.value == true
        val bitmap = if (useCharacterImage) {
            val characterId = SightApplication.getMyCharacterId()
            // The file is checked for existence first, so a missing file gives null and is not
            // opened. This branch has no try/catch, so an open or decode failure here propagates
            // to the caller.
            val path = activity.getFileStreamPath("${characterId}_blur.jpg")
            if (path.exists()) {
                activity.openFileInput("${characterId}_blur.jpg").let { fis ->
                    BitmapFactory.decodeStream(fis).also {
                        fis.close()
                    }
                }
            } else {
                null
            }
        } else {
            var result: Bitmap? = null
            // A null imageName throws here through the !! operator. An empty name skips the
            // lookup, so the background is cleared.
            if (imageName!!.isNotEmpty()) {
                try {
                    val fileName = HomeBackgroundImageProcessor.buildBlurredFileName(imageName)
                    val fis = activity.openFileInput(fileName)
                    result = BitmapFactory.decodeStream(fis)
                    fis.close()
                } catch (ex: Exception) {
                    result = null
                }
            }
            result
        }

        if (bitmap != null) {
            activity.binding.backgroundBlur?.setImageBitmap(bitmap)
            return
        }

        // Resource id 0 removes the current drawable.
        activity.binding.backgroundBlur?.setImageResource(0)
    }
}
