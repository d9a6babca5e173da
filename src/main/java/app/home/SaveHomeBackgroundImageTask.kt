/*
 * Loads one image and writes two JPEGs to app-private storage. save samples the mean colour of the
 * image's lower strip, draws the image scaled to the target width on a canvas of the target size
 * filled with that colour, and fades its bottom into that colour. A reduced, recoloured copy is
 * then passed to Toolkit and saved under the buildBlurredFileName name, while the composed image
 * is saved under the URL's file name. All sizes and ratios come from the processor.
 */
package app.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import com.google.android.renderscript.Toolkit
import kotlin.math.roundToInt
import images.ImageLoader
import java.io.File
import java.net.URL

class SaveHomeBackgroundImageTask(
    private val url: String,
    private val source: Any,
    private val processor: HomeBackgroundImageProcessor,
    private val width: Int,
    private val height: Int
) {

    suspend fun save() {
        var baseBmp: Bitmap? = null
        try {
            // The first attempt sets flags 3; on any exception the load is retried without
            // setFlags, and if that also fails save returns with nothing written.
            baseBmp = ImageLoader.get().load(url).run {
                tag(source)
                setFlags(3)
                getBitmap()
            }
        } catch (e: Exception) {
            try {
                baseBmp = ImageLoader.get().load(url).run {
                    tag(source)
                    getBitmap()
                }
            } catch (ee: Exception) {
                ee.printStackTrace()
                return
            }
        }

        var composedBmp: Bitmap? = null
        // A null or zero-sized bitmap ends save without writing any file; the zero checks also
        // keep the scale ratios below finite.
        if (baseBmp != null && baseBmp.width != 0 && baseBmp.height != 0) {
            // For a 1000x1500 source and targetWidth 50 the ratio is 0.05, giving a 50x75 sample.
            val resizeRatio = processor.targetWidth.toFloat() / baseBmp.width
            // Small copy used only to sample the average color of the lower part
            val sampleBmp = Bitmap.createScaledBitmap(
                baseBmp,
                processor.targetWidth,
                (baseBmp.height * resizeRatio).toInt(),
                true
            )

            var sumR = 0
            var sumG = 0
            var sumB = 0

            val widthFrom = (sampleBmp.width * 0f).roundToInt()
            // With heightRatio 0.9 and a 75-pixel sample, sampling starts at row round(67.5) = 68,
            // so rows 68 to 74 are averaged; widthFrom is always 0, so full rows are used.
            val heightFrom = (sampleBmp.height * processor.heightRatio).roundToInt()

            for (x in widthFrom..sampleBmp.width - 1) {
                for (y in heightFrom..sampleBmp.height - 1) {
                    val pixel = sampleBmp.getPixel(x, y)

                    sumR += Color.red(pixel)
                    sumG += Color.green(pixel)
                    sumB += Color.blue(pixel)
                }
            }

            // In that example numPixels is 50 * 7 = 350, and each channel sum is divided by it
            // with integer division to give the mean colour.
            val numPixels = (sampleBmp.width - widthFrom) * (sampleBmp.height - heightFrom)
            val hexColor = Color.rgb(sumR / numPixels, sumG / numPixels, sumB / numPixels)

            var finalBmp: Bitmap
            // The source is scaled to the target width with its aspect ratio kept, so its height
            // can differ from the target height.
            val resizeRatio2 = width.toFloat() / baseBmp.width

            finalBmp = Bitmap.createScaledBitmap(
                baseBmp,
                width,
                (baseBmp.height * resizeRatio2).toInt(),
                true
            )

            // Inside also, finalBmp still names the scaled copy, because the new canvas bitmap is
            // assigned only after the block returns; the mean colour fills any area the scaled
            // image does not cover.
            finalBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                canvas.drawColor(hexColor)

                canvas.drawBitmap(finalBmp, .0f, .0f, null)

                val gradStart = finalBmp.height.let {
                    it * processor.gradientStart
                }

                val gradEnd = finalBmp.height * processor.gradientEnd

                val gradBmp = Bitmap.createBitmap(
                    finalBmp.width,
                    finalBmp.height,
                    Bitmap.Config.ARGB_8888
                )

                val gradCanvas = Canvas(gradBmp)

                // The gradient runs from transparent at gradientStart of the scaled height to the
                // mean colour at its full height; CLAMP keeps everything above it transparent, so
                // only the bottom fifth fades.
                val paint = Paint().apply {
                    shader = LinearGradient(
                        0f,
                        gradStart,
                        0f,
                        gradEnd,
                        Color.TRANSPARENT,
                        hexColor,
                        Shader.TileMode.CLAMP
                    )
                }

                gradCanvas.drawRect(
                    0f,
                    0f,
                    finalBmp.width.toFloat(),
                    finalBmp.height.toFloat(),
                    paint
                )

                canvas.drawBitmap(gradBmp, .0f, .0f, null)
            }
            composedBmp = finalBmp

            var blurredBmp: Bitmap? = null
            if (finalBmp.width != 0 && finalBmp.height != 0) {
                // With iconScale 0.2, a 1080x1920 composed image gives a 216x384 copy; these
                // locals shadow the constructor's width and height.
                val height = processor.iconScale.let {
                    (finalBmp.height * it).roundToInt()
                }
                val width = processor.iconScale.let {
                    (finalBmp.width * it).roundToInt()
                }

                // The copy starts as the composed image and is then drawn onto itself with SRC_IN
                // and a lighting filter, so the paint only affects pixels that are already
                // present.
                val coloredBmp = Bitmap.createBitmap(
                    finalBmp.width,
                    finalBmp.height,
                    Bitmap.Config.ARGB_8888
                ).also {
                    val coloredCanvas = Canvas(it)
                    coloredCanvas.drawBitmap(finalBmp, .0f, .0f, null)
                    val coloredPaint = Paint().apply {
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        val solidWhite = 0xfffefefe.toInt()
                        colorFilter = LightingColorFilter(solidWhite, 0x333333)
                    }
                    coloredCanvas.drawBitmap(it, .0f, .0f, coloredPaint)
                }

                // The copy is scaled without filtering and then passed with blurRadius to Toolkit;
                // whatever that call returns is the bitmap that gets saved.
                blurredBmp = Bitmap.createScaledBitmap(
                    coloredBmp,
                    width,
                    height,
                    false
                ).let {
                    Toolkit.a(
                        it,
                        processor.blurRadius
                    )
                }
            }

            if (blurredBmp != null) {
                // A failing write is printed and skipped, so the composed image below is still
                // saved.
                val filename = HomeBackgroundImageProcessor.buildBlurredFileName(url)

                try {
                    processor.context.openFileOutput(filename, Context.MODE_PRIVATE).also {
                        blurredBmp.compress(Bitmap.CompressFormat.JPEG, 90, it)
                        it.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            return
        }

        if (composedBmp != null) {
            // The composed image keeps the URL's plain file name, such as batman.png, beside
            // batman_blur.png in the same private files directory.
            val fName = File(URL(url).path).name
            try {
                processor.context.openFileOutput(fName, Context.MODE_PRIVATE).also {
                    composedBmp.compress(Bitmap.CompressFormat.JPEG, 90, it)
                    it.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            return
        }
    }
}
