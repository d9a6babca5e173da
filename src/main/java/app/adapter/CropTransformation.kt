/*
 * Implements ImageTransformation by cutting the bottom off any bitmap taller than 16/9 of its
 * width, keeping the top part and leaving shorter bitmaps untouched.
 */
package app.adapter

import android.graphics.Bitmap
import pa.ImageTransformation

class CropTransformation(private val url: String?) : ImageTransformation {
    // Keeps the top of the image so that it is at most 9:16 (width:height)
    override fun a(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        // Dividing by 9/16 multiplies by 16/9: a width of 900 gives 1600, so a 900x2000 source
        // becomes 900x1600 while a 900x1200 source is returned as is.
        val targetHeight = (width / (9f / 16f)).toInt()
        if (height <= targetHeight) return source

        return Bitmap.createBitmap(source, 0, 0, width, targetHeight).also {
            // The source is recycled only when createBitmap handed back a different bitmap, since
            // recycling the result itself would return an unusable bitmap.
            if (it != source) {
                source.recycle()
            }
        }
    }

    /**
     * The url is part of the key, so results for different urls are told apart.
     */
    override fun key(): String {
        return "cropTransformation(url=$url, aspectRatio=9/16, cropPosition=TOP)"
    }
}
