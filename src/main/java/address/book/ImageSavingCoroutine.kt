/*
 * Saves a bitmap loaded from a source string into Pictures/XIVCompanion through MediaStore, and
 * each exit path of invoke reports one SavingImageErrorCodes value through onResult. invoke checks
 * that storage is mounted, loads the bitmap, maps the extension to a compress format, and measures
 * free space by a method that depends on the SDK level. It then inserts a MediaStore row and
 * compresses once in memory to compare the size with free space. Only after that does it write to
 * the row's stream. On Android Q and later the row starts pending and is made visible after the
 * write.
 */
package address.book

import android.app.usage.StorageStatsManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class ImageSavingCoroutine(private val onResult: (errorCode: Int) -> Unit, private val source: String, private val context: Context, private val fileName: String, private val extension: String)
{
    suspend operator fun invoke()
    {
        // Maps a compress format to its MIME type; only PNG and JPEG can reach this, because
        // compressFormat is limited to those two below.
        fun Bitmap.CompressFormat.MIMETYPE(): String = when(this)
        {
            Bitmap.CompressFormat.PNG -> "image/png"
            Bitmap.CompressFormat.JPEG -> "image/jpeg"
            else -> throw IllegalArgumentException("Extension not supported")
        }
        val external = Environment.getExternalStorageState()
        if (external != Environment.MEDIA_MOUNTED)
        {
            onResult(SavingImageErrorCodes.IMAGE_NOT_SAVED)
            return
        }

        var file: File? = null
        val bitmap = MediaSaver.getBitmap(source)

        if (bitmap == null)
        {
            onResult(SavingImageErrorCodes.IMAGE_NOT_SAVED)
            return
        }
        val cv = ContentValues()

        // Matching is exact, so for example "JPG" or "jpeg" gives null and returns
        // IMAGE_FORMAT_NOT_SUPPORTED.
        val compressFormat = when(extension)
        {
            "png" -> Bitmap.CompressFormat.PNG
            "jpg" -> Bitmap.CompressFormat.JPEG
            else -> null
        }

        val mimeType = compressFormat?.MIMETYPE()

        if (compressFormat == null)
        {
            onResult(SavingImageErrorCodes.IMAGE_FORMAT_NOT_SUPPORTED)
            return
        }

        cv.apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.$extension")
            put(MediaStore.Images.Media.TITLE, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        }


        // If no value is assigned below, -1 makes the later size check fail, so the save is
        // reported as NOT_ENOUGH_MEMORY.
        var freeBytes: Long = -1
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
        {
            cv.apply {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/XIVCompanion")
                // IS_PENDING 1 hides the entry from other apps until it is reset to 0 after the
                // write.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }


            val storageStatsManager = context.getSystemService(
                Context.STORAGE_STATS_SERVICE
            ) as StorageStatsManager
            try {
                freeBytes = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT)
            }
            catch (e: Exception)
            {
                onResult(SavingImageErrorCodes.IMAGE_NOT_SAVED)
                return
            }
        } else {
            // if not Android 10 (Android Q)
            val picturesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val dir = File(picturesDir, "XIVCompanion")
            if (!dir.exists()) {
                val dirCreated = dir.mkdirs()
                if (!dirCreated)
                {
                    onResult(SavingImageErrorCodes.IMAGE_NOT_SAVED)
                    return
                }
            }
            file = File(dir, "$fileName.$extension")
            cv.put(MediaStore.Images.Media.DATA, file.absolutePath)
            cv.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            picturesDir.path?.let { path ->
                val stats = StatFs(path)
                // For example, 4096-byte blocks times 1000 available blocks gives 4,096,000 free
                // bytes.
                val bytesAvailable: Long = stats.blockSizeLong * stats.availableBlocksLong
                freeBytes = bytesAvailable
            }
        }

        // The row is inserted before the space check, so the not-enough-space path must delete it
        // again.
        val contentUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
        if (contentUri == null)
        {
            onResult(SavingImageErrorCodes.IMAGE_NOT_SAVED)
            return
        }

        var spaceLeft = true
        //now check if enough space yet
        try
        {
            // Compresses at quality 100 into memory only to learn the output size; an IOException
            // here is just logged and the real write still goes ahead.
            val bytesSize = ByteArrayOutputStream()
            bitmap.compress(compressFormat, 100, bytesSize)
            val compressedBytes = bytesSize.size()
            bytesSize.close()
            // Equal sizes count as too little space: 500 free bytes and a 500-byte image delete
            // the row and report NOT_ENOUGH_MEMORY.
            if (freeBytes <= compressedBytes)
            {
                context.contentResolver.delete(contentUri, null, null)
                onResult(SavingImageErrorCodes.NOT_ENOUGH_MEMORY)
                return
            }
        } catch (e: IOException)
        {
            e.printStackTrace()
        }

        // spaceLeft is still true here; only the catch blocks below set it to false, which leads
        // to IMAGE_NOT_SAVED.
        if (spaceLeft)
            try
            {
                context.contentResolver.openOutputStream(contentUri!!)?.also {
                    // The finally block closes the stream even if compress throws.
                    try {
                        bitmap.compress(
                            compressFormat,
                            100,
                            it
                        )
                    } finally {
                        it.close()
                    }
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // Clearing first means the update sends only IS_PENDING 0, which makes the
                    // finished image visible.
                    cv.clear()
                    cv.put(MediaStore.Images.Media.IS_PENDING, 0)
                    context.contentResolver.update(contentUri, cv, null, null)
                }

                onResult(SavingImageErrorCodes.NO_ERROR)
            }
            catch (e: FileNotFoundException)
            {
                e.printStackTrace()
                spaceLeft = false
            } catch (e: IOException)
            {
                spaceLeft = false
            }

        if (!spaceLeft)
            onResult(SavingImageErrorCodes.IMAGE_NOT_SAVED)
    }
}

/**
 * Result codes passed to onResult: 0 means the save succeeded, and each other value names the
 * check or step that stopped it.
 */
object SavingImageErrorCodes
{
    const val NO_ERROR : Int = 0
    const val IMAGE_NOT_SAVED: Int = 1
    const val IMAGE_FORMAT_NOT_SUPPORTED: Int = 2
    const val NOT_ENOUGH_MEMORY: Int = 3
}
