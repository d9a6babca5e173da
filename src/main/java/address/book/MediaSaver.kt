package address.book

import android.graphics.Bitmap
import image.ImageLoader
import java.io.IOException

/** Fetches the images that are saved to the device's media store. */
object MediaSaver {
    /** The image at [url], fetched synchronously (call off the main thread); null when it can't be loaded. */
    @JvmStatic
    fun getBitmap(url: String): Bitmap? = try {
        ImageLoader.getInstance().load(url).getBitmap()
    } catch (e: IOException) {
        null
    }
}
