/*
 * Collects static image helpers in the companion object: tinting a view's background, fetching and
 * caching bitmaps, blurring the area behind a view, resolving templated image URLs and starting
 * loads through PicassoImageLoader. Downloads go through fetchBitmap on the IO dispatcher.
 * loadBitmap then scales the result by screen density, can mask it to a circle, and writes it as a
 * PNG into the app cache directory, keyed by the URL's hash code, so later calls read the file
 * instead. The load methods share ImageLoadOptions, which turns optional success and error actions
 * into an ImageTargetCallback. applyBlurBackground must run after both views are measured and laid
 * out, because it reads their sizes and positions.
 */
package address.book

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.renderscript.Allocation
import androidx.renderscript.Element
import androidx.renderscript.RenderScript
import androidx.renderscript.ScriptIntrinsicBlur

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SightBaseActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import pa.ImageTargetCallback
import pa.PicassoImageLoader

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

//画像系
class ImageUtil {
    companion object {
        //background 指定のResIDで色指定
        @JvmStatic
        fun tintBackground(context: Context?, view: View?, colorRid:Int) {
            if (view == null) return
            val background = view.background ?: return
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views that share the same background resource.
            val drawable:Drawable = background.mutate()
            var tintTargetDrawable:Drawable = drawable
            //LayerDrawable の item_tint を取得
            if (background is LayerDrawable) {
                (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.let {
                    tintTargetDrawable = it
                }
            }
            //context が無い場合は色指定せず再描画のみ
            if (context != null) {
                androidx.core.graphics.drawable.DrawableCompat.setTint(tintTargetDrawable, androidx.core.content.ContextCompat.getColor(context, colorRid))
            }
            // Invalidation runs even without a context, so the view still redraws.
            view.invalidate()
        }

        suspend fun fetchBitmap(url: String):Bitmap? {
            // The loader call runs on the IO dispatcher while the caller suspends; any exception
            // becomes a null result.
            return CoroutineScope(Dispatchers.IO).async {
                try {
                    return@async PicassoImageLoader.f().g(url).c()
                } catch (e: Exception) {
                    return@async null
                }
            }.await()
        }
        fun applyBlurBackground(
            activity: SightBaseActivity,
            backgroundRoot: ViewGroup,
            libraryRoot: ViewGroup,
            scale: Double
        ) {
            // Returns early on a non-positive scale or an unmeasured background, because
            // createBitmap rejects zero sizes.
            if (scale <= 0) return
            if (backgroundRoot.measuredWidth <= 0) return
            if (backgroundRoot.measuredHeight <= 0) return
            // 背景レイヤーをBitmapとして取得
            val origin = Bitmap.createBitmap(backgroundRoot.measuredWidth, backgroundRoot.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(origin)
            backgroundRoot.draw(canvas)
            val paint = Paint()
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            // LightingColorFilter multiplies each channel by the given color, and SRC_IN keeps
            // only pixels where the capture already has coverage, so redrawing origin onto itself
            // tints the captured content in place.
            paint.colorFilter = LightingColorFilter(-0x333334, 0)
            canvas.drawBitmap(origin, 0f, 0f, paint)
            // 背景のうち、ぼかし対象の領域（libraryRootに包含される領域）を取得
            val x = libraryRoot.left
            val y = libraryRoot.top

            // libraryRoot's left and top are used directly as coordinates in the capture, and min
            // clips the crop to it; e.g. a 400x800 view at top 300 in a 400x1000 capture gives a
            // 400x700 crop.
            val width = Math.min(libraryRoot.measuredWidth, origin.getWidth() - x)
            val height = Math.min(libraryRoot.measuredHeight, origin.getHeight() - y)
            val crop = Bitmap.createBitmap(origin, x, y, width, height)
            origin.recycle()
            // ぼかす前にダウンサンプリング
            val scaled = Bitmap.createScaledBitmap(crop, (width * scale).toInt(), (height * scale).toInt(), true)
            crop.recycle()
            // RenderScriptでぼかす
            val rs = RenderScript.create(activity)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val dst = Allocation.createFromBitmap(rs, scaled)
            val out = Allocation.createTyped(rs, dst.type)
            // 25 is the largest radius ScriptIntrinsicBlur accepts; forEach writes into out, which
            // is copied back over scaled before every RenderScript object is destroyed, so each
            // call creates and frees its own context.
            script.setRadius(25f)
            script.setInput(dst)
            script.forEach(out)
            out.copyTo(scaled)
            dst.destroy()
            out.destroy()
            script.destroy()
            rs.destroy()
            // 加工結果を背景としてセット

            libraryRoot.background = BitmapDrawable(activity.resources, scaled)
        }

        //画像URLを解決する
        fun resolveImageUrl(displayDensity: Int, imageUrl:String): String {
            if (imageUrl.matches("^https://.*".toRegex())) {
                return imageUrl
            }
            //画面密度に応じたスケール名を選ぶ
            val scale: String = if (displayDensity <= DisplayMetrics.DENSITY_HIGH) {
                "hdpi"
            } else if (displayDensity <= DisplayMetrics.DENSITY_XHIGH) {
                "xhdpi"
            } else {
                "xxhdpi"  //画像の上限はxxdpi
            }
            // Up to DENSITY_HIGH (240) picks hdpi, up to DENSITY_XHIGH (320) xhdpi, anything above
            // xxhdpi; e.g. at 480 dpi, {global.uriAppResources}/{os}/{scale}/a.png becomes the
            // configured resource root followed by /android/xxhdpi/a.png.
            val uri = imageUrl.replace("{global.uriAppResources}", SettingUtil.getFirestoreEnvGlobal()?.uriAppResources.orEmpty())
            val uri2 = uri.replace("{os}", "android")
            return uri2.replace("{scale}", scale)
        }
        fun loadBitmap(context:Context, url:String?, circle:Boolean, callback:(Bitmap?) -> Unit) {
            // Null and empty URLs report null through the callback at once, on the calling thread.
            if(url == null) {
                callback(null)
                return
            }
            if(url.isEmpty()) {
                callback(null)
                return
            }
            val dir = context.cacheDir
            // The cache file name is the URL's decimal hash code, so different URLs with equal
            // hash codes share one file.
            val uriHashCode = url.hashCode().toString()
            val file = File(dir, uriHashCode)

            //未ダウンロードな画像ならダウンロードに行く
            if (!file.exists()) {
                // The download runs on the main dispatcher and suspends in fetchBitmap, so the
                // callback fires later on the main thread; a failed fetch reports null and writes
                // no file.
                CoroutineScope(Dispatchers.Main).launch{
                    val bmp = fetchBitmap(url)
                    var bitmap = if(bmp == null) {
                        callback(null)
                        return@launch
                    } else {
                        bmp
                    }
                    val scaleFactor = context.resources.displayMetrics.density //現在の端末の画面密度を取得
                    // Scaling happens before caching, e.g. 100x100 at density 3.0 becomes 300x300;
                    // cache hits return that stored size without scaling again, and filter false
                    // skips bilinear smoothing.
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scaleFactor).toInt(), (bitmap.height * scaleFactor).toInt(), false)
                    //画像を表示用にCircle加工
                    if(circle) {
                        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

                        val canvas = Canvas(output)

                        val paint = Paint()
                        val rect = Rect(0, 0, bitmap.width, bitmap.height)

                        paint.isAntiAlias = true
                        canvas.drawARGB(0, 0, 0, 0)
                        paint.color = -0xbdbdbe
                        // The circle is centered with a radius of half the width, so on a
                        // non-square bitmap its diameter follows the width.
                        canvas.drawCircle(
                            (bitmap.width / 2).toFloat(),
                            (bitmap.height / 2).toFloat(),
                            (bitmap.width / 2).toFloat(),
                            paint
                        )
                        // SRC_IN keeps the bitmap's pixels only where the circle was drawn,
                        // leaving the corners transparent; the circle's color does not show.
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        canvas.drawBitmap(bitmap, rect, rect, paint)
                        bitmap = output
                    }
                    try {
                        val fileStream = FileOutputStream(file)
                        // PNG keeps the transparent corners of a circular image; the quality
                        // argument has no effect for PNG.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream)//キャッシュファイル書き込み
                        fileStream.flush()
                        fileStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // After a write failure the partial file is removed, so the next call
                        // downloads again; the caller still receives the bitmap.
                        file.delete()
                    }
                    callback(bitmap)
                }

            } else {
                //キャッシュから読む
                val bitmap = FileInputStream(file).use { fileInputStream ->
                    BitmapFactory.decodeStream(fileInputStream)
                }
                // A cache hit decodes on the calling thread; decodeStream returns null for an
                // unreadable file, and that null is passed on.
                callback(bitmap)
            }
        }

        //画像のロード
        fun loadImage(view: ImageView?, imageUrlA:String, drawable:Int? = null) {
            // Without a drawable, common_null is used; it is also shown if building the request
            // throws.
            val d = drawable ?: R.drawable.common_null
            try {
                //読み込みリクエストの設定
                val imageLoader = PicassoImageLoader.f().g(imageUrlA)
                imageLoader.e(2)
                imageLoader.b()
                imageLoader.f(d)
                ImageLoadOptions(SuccessNotifierA(), ErrorNotifierA())?.let {
                    imageLoader.d(view, it)
                }
            } catch (e: Exception) {
                view?.setImageResource(d)
            }
        }

        //画像のロード
        fun loadImageAsync(view: ImageView?, imageUrlA: String, drawable: Int?) {
            val d = drawable ?: R.drawable.common_null
            try {
                //読み込みリクエストの設定
                val imageLoader = PicassoImageLoader.f().g(imageUrlA)
                imageLoader.e(3)
                imageLoader.f(d)
                // Unlike loadImage, the error action here is a LoadImageTask built from the URL,
                // the fallback drawable and the view.
                ImageLoadOptions(
                    SuccessNotifierB(),
                    LoadImageTask(
                        imageUrlA,
                        d,
                        view
                    )
                )?.let {
                    imageLoader.d(view, it)
                }
            } catch (e: Exception) {
                view?.setImageResource(d)
            }
        }


        //キャラクタ画像のロード
        fun loadCharacterImage(imageView: ImageView, imageUrl: String) {
            try {
                val imageLoader = PicassoImageLoader.f().g(imageUrl)
                // All of these settings are made before d starts the load with the view and
                // options.
                imageLoader.g("character")
                imageLoader.c = true
                //リクエストビルダーの設定を直接変更
                val builder = imageLoader.b
                builder.e = true
                builder.f = 17
                imageLoader.e(3)
                imageLoader.f(R.drawable.img_character_noimage)
                ImageLoadOptions(SuccessNotifierD(), CharacterImageLoader(imageUrl, imageView))?.let {
                    imageLoader.d(imageView, it)
                }
            } catch (e: Exception) {
                // Any exception leaves the character placeholder in the view.
                imageView.setImageResource(R.drawable.img_character_noimage)
            }
        }

        /** Picasso callback running onSuccessAction on success and onErrorAction on failure. */
        class ImageCallback(
            private val onSuccessAction: (() -> Unit)?,
            private val onErrorAction: (() -> Unit)?
        ) : com.squareup.picasso.Callback {
            /**
             * Null actions are skipped, and the exception passed to onError is not used.
             */
            override fun onSuccess() {
                onSuccessAction?.invoke()
            }

            override fun onError(e: Exception) {
                onErrorAction?.invoke()
            }
        }

        /**
         * Turns a pair of optional actions into an ImageTargetCallback: a runs the error action
         * and drops its exception, and onSuccess runs the success action.
         */
        class ImageLoadOptions : ImageTargetCallback {
            val onSuccessAction: (() -> Unit)?
            val onErrorAction: (() -> Unit)?
            constructor(
                onSuccessAction: (() -> Unit)?,
                onErrorAction: (() -> Unit)?
            ) {
                this.onSuccessAction = onSuccessAction
                this.onErrorAction = onErrorAction
            }

            //読み込み失敗時
            override fun a(e: Exception) {
                onErrorAction?.invoke()
            }
            override fun onSuccess() {
                onSuccessAction?.invoke()
            }
        }

    }

    /** The name under which Java callers reach the background tint. */
    object ImageUtilCompanion {
        /**
         * Forwards to tintBackground under a second name; CompositeCallback below delegates every
         * ImageTargetCallback call to a new ImageLoadOptions.
         */
        @JvmStatic
        fun applyBackgroundTint(context: Context?, view: View?, colorRid: Int) = tintBackground(context, view, colorRid)

        /** A load callback running onSuccessAction on success and onErrorAction on failure. */
        class CompositeCallback(onSuccessAction: (() -> Unit)?, onErrorAction: (() -> Unit)?) :
            ImageTargetCallback by Companion.ImageLoadOptions(onSuccessAction, onErrorAction)
    }

    interface ImageLoadListener {
        fun onSuccess()
        fun onError()
    }

    interface ImageLoadCallback {
        fun onSuccess()
        fun onError()
    }


}
