/*
 * Holds the fixed sizes and ratios that SaveHomeBackgroundImageTask reads, plus the context it
 * uses to open output files, and builds the file name for the blurred copy.
 */
package app.home

import android.content.Context
import java.io.File
import java.net.MalformedURLException
import java.net.URL

class HomeBackgroundImageProcessor(context: Context) {

    val context: Context = context

    val targetWidth: Int = 50
        get() = field

    val heightRatio: Float = 0.9f
        get() = field

    val blurRadius: Int = 25
        get() = field

    val iconScale: Float = 0.2f
        get() = field

    val gradientStart: Float = 0.8f
        get() = field

    val gradientEnd: Float = 1.0f
        get() = field

    companion object {
        @JvmStatic
        @Throws(MalformedURLException::class)
        fun buildBlurredFileName(urlString: String): String {
            // A string without a protocol makes URL throw MalformedURLException. For path
            // /img/batman.png this gives batman_blur.png; a name with no dot, such as readme,
            // gives readme_blur. with an empty extension.
            val url = URL(urlString)
            val path = url.path
            val file = File(path)
            val filename = file.name
            // remove the file extension (.jpg | .png | etc)
            val nameWithoutExtension = filename.substringBeforeLast('.')
            val extension = filename.substringAfterLast('.', "")

            // e.g. batman.png > batman_blur.png
            return "${nameWithoutExtension}_blur.$extension"
        }
    }
}
