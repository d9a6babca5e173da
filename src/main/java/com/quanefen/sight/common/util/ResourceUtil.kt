/*
 * Resolves app resources by their field names at run time, expands text templates, and unpacks zip
 * archives into a directory. ResourceUtil and its Companion forward every call to ResourceHelper,
 * which turns a name into an id by reflection on the generated R classes and then reads theme
 * values, colors, drawables or strings. Template text flows through expandTemplate, which takes
 * either literal template text or a string resource. It then passes to formatDates, which first
 * runs expandPlaceholders for {…} and then fills [date:…], [icon:…] and [lang:…] tags, feeding in
 * date values in order. Lookups signal failure with -1, 0, null or an empty string, while every
 * failure in the two extract methods ends as ApiException.
 */
package com.quanefen.sight.common.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_e.R as AppR
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import app.activity.SightDataCache
import app.schedule.IntValueHandler

object ResourceUtil {

    @JvmStatic
    fun getAttrId(context: Context?, key: String?): Int {
        return ResourceHelper.getAttrId(context, key)
    }

    @JvmStatic
    fun getColor(context: Context?, key: String?): Int {
        // The key names a theme attribute, not a color resource, so the current theme decides
        // which color comes back.
        return ResourceHelper.getColor(context, key)
    }

    @JvmStatic
    fun formatString(context: Context?, key: String?, args: List<String?>?): String {
        return ResourceHelper.formatString(context, key, args)
    }

    @JvmStatic
    fun getResourceId(type: String?, key: String?): Int {
        // Returns -1 when key is null, the type is not handled, or R has no such field.
        return ResourceHelper.getResourceId(type, key)
    }

    /** The string resource named key with its positional arguments and date placeholders filled. */
    @JvmStatic
    fun expandTemplate(context: Context?, key: String?, args: List<String?>?, suppliers: List<Long?>?): String =
        ResourceHelper.formatDateString(context, key, args, suppliers)

    /**
     * formatDateString, getText and getFormattedString all run the same date-aware expansion as
     * expandTemplate. Leaving suppliers out of getFormattedString behaves like passing no date
     * values.
     */
    fun formatDateString(context: Context?, key: String?, args: List<String?>?, suppliers: List<Long?>?): String =
        ResourceHelper.formatDateString(context, key, args, suppliers)

    fun getText(context: Context?, key: String?, args: List<String?>?, suppliers: List<Long?>?): String =
        ResourceHelper.formatDateString(context, key, args, suppliers)

    fun getFormattedString(context: Context?, key: String?, args: List<String?>?, suppliers: List<Long?>? = null): String =
        ResourceHelper.formatDateString(context, key, args, suppliers)

    /**
     * getString, formatResString, getLocalizedString and format pass no suppliers, so any [date:…]
     * tag is replaced by the raw pattern text of its DATE_ resource rather than a formatted date.
     */
    fun getString(context: Context?, key: String?, args: List<String?>?): String =
        ResourceHelper.formatString(context, key, args)

    fun formatResString(context: Context?, key: String?, args: List<String?>?): String =
        ResourceHelper.formatString(context, key, args)

    fun getLocalizedString(context: Context?, key: String?, args: List<String?>?): String =
        ResourceHelper.formatString(context, key, args)

    fun format(context: Context?, key: String?, args: List<String?>?): String =
        ResourceHelper.formatString(context, key, args)

    /**
     * With no positional args, each {name} that is not a domains or global reference is looked up
     * by its exact inner text in bindings; a missing name becomes empty.
     */
    fun formatTemplate(context: Context?, key: String?, bindings: Map<String, String?>?): String =
        ResourceHelper.formatTemplate(context, key, bindings)

    fun getDrawable(context: Context?, name: String): Drawable? = ResourceHelper.getDrawable(context, name)

    fun getIconText(context: Context?, iconCode: String?): String = ResourceHelper.getIconText(context, iconCode)

    /**
     * Same lookup as getColor, so key must also name a theme attribute here.
     */
    fun getThemeColor(context: Context?, key: String?): Int = ResourceHelper.getColor(context, key)

    /**
     * Wraps one resolved color, so every state shows it; a failed lookup gives a list holding
     * color 0.
     */
    fun getColorStateList(context: Context?, key: String?): ColorStateList =
        ColorStateList.valueOf(ResourceHelper.getColor(context, key))

    /** The name under which Java callers reach these lookups as a companion. */
    object Companion {
        // Only these three lookups exist on Companion; the other helpers must be called on
        // ResourceUtil itself.
        @JvmStatic
        fun getAttrId(context: Context?, key: String?): Int = ResourceHelper.getAttrId(context, key)

        @JvmStatic
        fun formatString(context: Context?, key: String?, args: List<String?>?): String = ResourceHelper.formatString(context, key, args)

        @JvmStatic
        fun expandTemplate(context: Context?, key: String?, args: List<String?>?, suppliers: List<Long?>?): String =
            ResourceHelper.formatDateString(context, key, args, suppliers)
    }

    /**
     * Holds the real logic. Every lookup starts with getResourceId, whose -1 is the shared
     * not-found value that the other methods check before they touch the Context.
     */
    object ResourceHelper {

        @JvmStatic
        fun getResourceId(type: String?, key: String?): Int {
            if (key == null) return -1
            // Reads the static int field named key from the matching R inner class, e.g. type
            // "string" and key "ICON_x" reads R.string.ICON_x. A missing field or any reflection
            // error is caught and gives -1.
            return try {
                when (type) {
                    "string" -> { R.string::class.java.getField(key).getInt(null) }
                    "drawable" -> { R.drawable::class.java.getField(key).getInt(null) }
                    "raw" -> { R.raw::class.java.getField(key).getInt(null) }
                    "attr" -> { R.attr::class.java.getField(key).getInt(null) }
                    "color" -> { R.color::class.java.getField(key).getInt(null) }
                    "style" -> { R.style::class.java.getField(key).getInt(null) }
                    else -> -1
                }
            } catch (e: Exception) { -1 }
        }

        /**
         * Returns the resource the theme attribute points at. An attribute holding a literal value
         * instead of a reference leaves typedValue.resourceId at 0 and yields -1.
         */
        @JvmStatic
        fun getAttrId(context: Context?, key: String?): Int {
            val resourceId = getResourceId("attr", key)
            if (resourceId == -1) return -1
            if (context == null) return -1
            val typedValue = TypedValue()
            // The true argument makes resolveAttribute follow chained references down to the final
            // resource.
            val resolved = context.theme.resolveAttribute(resourceId, typedValue, true)
            return if (resolved && typedValue.resourceId != 0) typedValue.resourceId else -1
        }

        @JvmStatic
        fun getColor(context: Context?, key: String?): Int {
            val attrId = getAttrId(context, key)
            // 0 is returned for a missing or unresolved attribute and for a null context.
            if (attrId == -1) return 0
            if (context == null) return 0
            // ContextCompat.getColor picks the color for the current configuration from the
            // resource id the theme supplied.
            return ContextCompat.getColor(context, attrId)
        }

        /**
         * Returns null when the name is unknown or the context is null.
         */
        fun getDrawable(context: Context?, name: String): Drawable? {
            val resourceId = getResourceId("drawable", name)
            if (resourceId == -1) return null
            if (context == null) return null
            return ContextCompat.getDrawable(context, resourceId)
        }

        fun getIconText(context: Context?, iconCode: String?): String {
            if (iconCode == null || context == null) return ""
            // Icon glyphs are string resources named ICON_ plus the code, e.g. code "abc" reads
            // R.string.ICON_abc. An [icon:abc] tag in formatDates builds the same name.
            val resourceId = getResourceId("string", "ICON_" + iconCode)
            if (resourceId == -1) return ""
            return context.getString(resourceId)
        }

        @JvmStatic
        fun formatString(context: Context?, key: String?, args: List<String?>?): String {
            // Passing null suppliers means [date:…] tags keep their pattern text instead of a
            // formatted date.
            return expandTemplate(context, key, args, null, null, null)
        }

        @JvmStatic
        fun format(context: Context?, key: String?, args: List<String?>?): String = formatString(context, key, args)

        fun formatTemplate(context: Context?, key: String?, bindings: Map<String, String?>?): String {
            return expandTemplate(context, key, null, bindings, null, null)
        }

        /**
         * The key doubles as template text. If it contains { or [ it is expanded as it stands;
         * otherwise it names a string resource. For example "Hello {0}" is used directly, while
         * "WELCOME" reads R.string.WELCOME.
         */
        fun expandTemplate(context: Context?,
                           key: String?,
                           args: List<String?>?,
                           bindings: Map<String, String?>?,
                           suppliers: List<Long?>?,
                           zone: TimeZone?): String {
            if (context == null) return ""
            if (key == null) return ""
            if (key.contains("{")) {
                return formatDates(context, key, args, bindings, suppliers, zone)
            } else if (key.contains("[")) {
                return formatDates(context, key, args, bindings, suppliers, zone)
            } else {
                val resourceId = getResourceId("string", key)
                // An unknown resource name gives an empty string, not the key itself.
                if (resourceId == -1) return ""
                val sourceStr = context.getString(resourceId)
                return formatDates(context, sourceStr, args, bindings, suppliers, zone)
            }
        }

        fun formatDateString(context: Context?, key: String?, args: List<String?>?, suppliers: List<Long?>?): String {
            // No bindings and no zone, so dates use the formatter's default time zone.
            return expandTemplate(context, key, args, null, suppliers, null)
        }

        @JvmStatic
        fun expandTemplate(context: Context?, key: String?, args: List<String?>?, suppliers: List<Long?>?): String =
            expandTemplate(context, key, args, null, suppliers, null)

        /** Like [formatDateString], with the dates shown in [zone]. */
        fun expandTemplate(context: Context?, key: String?, args: List<String?>?, suppliers: List<Long?>?, zone: TimeZone?): String =
            expandTemplate(context, key, args, null, suppliers, zone)

        /**
         * Same as the five-argument expandTemplate; zone only changes how [date:…] values are
         * rendered.
         */
        fun formatDateStringInZone(context: Context?,
                                   key: String?,
                                   args: List<String?>?,
                                   suppliers: List<Long?>?,
                                   zone: TimeZone?): String {
            return expandTemplate(context, key, args, null, suppliers, zone)
        }

        /**
         * Replaces {…} placeholders left to right and rescans the whole string from its start
         * after each one, so braces inside inserted text are expanded too. Each placeholder
         * resolves in this order: domains.X from app settings, then global.X from SettingUtil's
         * global config, then the next positional argument, then bindings by name, else empty.
         * Positional placeholders ignore their inner text: "{1} {0}" with args ["a","b"] gives "a
         * b".
         */
        fun expandPlaceholders(context: Context?,
                               sourceStr: String,
                               args: List<String?>?,
                               bindings: Map<String, String?>?): String {
            if (context == null) return ""
            var destStr = sourceStr
            // index of the next positional argument
            var i = 0
            var start = destStr.indexOf("{")
            // The two braces are found independently, and the loop stops as soon as either is
            // absent, which leaves a lone brace in place.
            var end = destStr.indexOf("}")
            while (start != -1 && end != -1) {
                val subStr = destStr.substring(start + 1, end)
                val strFront = destStr.substring(0, start)
                val strBack = if (end < destStr.length - 1) destStr.substring(end + 1) else ""

                var replaceStr = ""
                // contains is a substring test, so any placeholder mentioning domains takes this
                // branch even when args are present. Only a name with exactly two dot-separated
                // parts is used.
                if (subStr.contains("domains")) {
                    val domains = Regex("\\.").split(subStr)
                    // dropLastWhile removes trailing empty parts, so "domains.cdn1." still counts
                    // as two parts.
                    val keys = domains.dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (keys.size == 2) {
                        val application = SightApplication.instance
                        // Settings are loaded on demand. If they are still null after loading, the
                        // placeholder becomes empty.
                        if (application.settings == null) {
                            application.loadSettings()
                        }
                        if (application.settings != null) {
                            replaceStr = when (keys[1]) {
                                "appWeb" -> {
                                    val app = SightApplication.instance
                                    if (app.settings == null) app.loadSettings()
                                    app.settings!!.appWeb.orEmpty()
                                }
                                "lodestone" -> {
                                    val app = SightApplication.instance
                                    if (app.settings == null) app.loadSettings()
                                    val lodestone = app.settings!!.lodestone.orEmpty()
                                    // The lodestone setting is itself a template. Its first
                                    // positional placeholder receives the text of
                                    // R.string.LANG_lodestone, and the nested call keeps its own
                                    // argument counter.
                                    expandPlaceholders(context, lodestone,
                                        listOf(context.getString(AppR.string.LANG_lodestone)), null)
                                }
                                "cdn1" -> {
                                    val app = SightApplication.instance
                                    if (app.settings == null) app.loadSettings()
                                    app.settings!!.cdn1.orEmpty()
                                }
                                "cdn2" -> {
                                    val app = SightApplication.instance
                                    if (app.settings == null) app.loadSettings()
                                    app.settings!!.cdn2.orEmpty()
                                }
                                else -> ""
                            }
                        }
                    }
                } else if (subStr.contains("global")) {
                    val globals = Regex("\\.").split(subStr)
                    val keys = globals.dropLastWhile { it.isEmpty() }.toTypedArray()
                    // As with domains, a two-part name such as {global.uriCdn1} picks a field from
                    // this config; a null config or any other field name gives empty.
                    val conf = SettingUtil.getFirestoreEnvGlobal()
                    replaceStr = if (keys.size == 2 && conf != null) {
                        when (keys[1]) {
                            "uriCdn1" -> conf.uriCdn1
                            "uriCdn2" -> conf.uriCdn2
                            "uriCdnLds" -> conf.uriCdnLds
                            "uriLodestone" -> {
                                // The global lodestone URI is expanded the same way, with
                                // LANG_lodestone as its only positional argument.
                                expandPlaceholders(context, conf.uriLodestone,
                                    listOf(context.getString(AppR.string.LANG_lodestone)), null)
                            }
                            else -> ""
                        }
                    } else {
                        ""
                    }
                } else if (args != null && i < args.size) {
                    // Positional arguments are used in order of appearance. A null element becomes
                    // the text "null" through toString.
                    replaceStr = args[i++].toString()
                } else if (bindings != null) {
                    // Reached only when args are absent or already used up.
                    replaceStr = bindings[subStr] ?: ""
                }

                // Splicing the front and back parts drops the braces, so an empty replacement
                // simply deletes the placeholder.
                destStr = strFront + replaceStr + strBack

                // update start/end points
                start = destStr.indexOf("{")
                end = destStr.indexOf("}")
            }

            return destStr
        }

        /**
         * Expands {…} first, then scans for [key:value] tags whose key is date, icon or lang and
         * replaces each with the string resource KEY_value, e.g. [lang:title] becomes the text of
         * R.string.LANG_title. Other bracketed text is stepped over by moving i past its ], so
         * [note] stays. After a replacement the search restarts at i, so brackets in inserted text
         * are examined again.
         */
        fun formatDates(context: Context?,
                        sourceStr: String?,
                        args: List<String?>?,
                        bindings: Map<String, String?>?,
                        suppliers: List<Long?>?,
                        zone: TimeZone?): String {
            if (context == null) return ""
            if (sourceStr == null) return ""
            var destStr: String = expandPlaceholders(context, sourceStr, args, bindings)

            var start: Int
            var end: Int
            var i = 0

            // index of the next supplier value
            var ic = 0

            start = destStr.indexOf("[", i)
            end = destStr.indexOf("]", i)
            while (start != -1 && end != -1) {
                var replaceStr: String

                val subStr = destStr.substring(start + 1, end)
                // A tag must split into exactly two parts on ':', so [date:a:b] or [date:] is not
                // a tag and is left in place.
                val keys = Regex(":").split(subStr).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (keys.size == 2 && (keys[0] == "date" || keys[0] == "icon" || keys[0] == "lang")) {
                    // flag parsed
                    val keyUpper = keys[0].uppercase(Locale.getDefault())

                    // The resource text is itself expanded with the same args, bindings and
                    // suppliers. In that nested call positional placeholders start again from the
                    // first argument, and a missing resource yields an empty replacement.
                    replaceStr = expandTemplate(context, "${keyUpper}_${keys[1]}", args, bindings, suppliers, zone)

                    // handle suppliers
                    if (keys[0] == "date") {
                        // Each date tag consumes one supplier in order: with suppliers [0L],
                        // [date:ymd] formats the epoch using the pattern text of
                        // R.string.DATE_ymd. A null entry is consumed but leaves the pattern text,
                        // and once suppliers run out later tags keep their pattern.
                        if (suppliers != null && ic < suppliers.size) {
                            val date = SimpleDateFormat(replaceStr, Locale.getDefault())
                            // Without a zone the formatter uses the device's default time zone.
                            if (zone != null) date.timeZone = zone
                            val millis = suppliers[ic]
                            if (millis != null) {
                                replaceStr = date.format(Date(millis))
                            }
                            ic++
                        }
                    }

                    val strFront = destStr.substring(0, start)
                    val strBack = if (end < destStr.length - 1) destStr.substring(end + 1) else ""
                    destStr = strFront + replaceStr + strBack

                    // update start/end points
                    start = destStr.indexOf("[", i)
                    end = destStr.indexOf("]", i)

                    continue
                }

                // Not a recognised tag, so the search moves on past its closing bracket.
                i = end + 1
                start = destStr.indexOf("[", i)
                end = destStr.indexOf("]", i)
            }

            return destStr
        }

        /**
         * Unpacks every entry of zipFile into outputDir, creating the directory if needed. The
         * outer catch replaces every exception, including a null file, a directory that cannot be
         * created, a bad entry or an I/O error. Each of these ends as an ApiException built from
         * the APP_ERROR_FILE_BROKEN category of SightDataCache.
         */
        @Throws(ApiException::class)
        fun extractZip(zipFile: File?, outputDir: File) {
            val errorMessages = SightDataCache
            try {
                if (zipFile == null) throw ApiException(errorMessages.findCategoryByName("APP_ERROR_FILE_BROKEN"))
                if (!outputDir.exists()) {
                    if (!outputDir.mkdirs()) {
                        throw ApiException(errorMessages.findCategoryByName("APP_ERROR_FILE_BROKEN"))
                    }
                }
                try {
                    // Opening the file with ZipFile throws if it is not a readable zip archive, so
                    // a broken file fails before anything is written.
                    ZipFile(zipFile).use { archive ->
                        val entries = archive.entries()
                        while (entries.hasMoreElements()) {
                            (entries.nextElement() as ZipEntry).size
                        }
                    }

                    val fileInputStream = FileInputStream(zipFile)
                    // The entries are then streamed in archive order through ZipInputStream.
                    val zipInputStream = ZipInputStream(BufferedInputStream(fileInputStream))
                    try {
                    var entry = zipInputStream.nextEntry
                    // An archive with no entries returns without writing anything.
                    if (entry == null) {
                        zipInputStream.close()
                        return
                    }
                    do {
                        // reject entries that would be written outside outputDir
                        val canonicalPath = File(outputDir, entry.name).canonicalPath
                        val canonicalOutputPath = outputDir.canonicalPath
                        // For example, with outputDir /data/out the entry ../x resolves to /data/x
                        // and is rejected, while sub/x passes. The separator suffix also rejects a
                        // sibling path such as /data/out2/x.
                        if (canonicalPath != canonicalOutputPath &&
                            !canonicalPath.startsWith(canonicalOutputPath + File.separator, false)) {
                            throw IOException("Invalid zip entry found: " + entry.name)
                        }
                        if (!entry.isDirectory) {

                            // Missing parent directories are created first, since a file entry can
                            // come before the entry for its folder.
                            val entryFile = File(outputDir.absolutePath + "/" + entry.name)
                            val parentDir = entryFile.parentFile
                            if (parentDir != null && !parentDir.exists()) {
                                parentDir.mkdirs()
                            }

                            val fileOutputStream = FileOutputStream(outputDir.absolutePath + "/" + entry.name)
                            val bufferedOutputStream = BufferedOutputStream(fileOutputStream)
                            try {
                            val dataBytes = ByteArray(1024)
                            var bytesRead: Int
                            // read returns -1 at the end of the current entry, which ends the
                            // copy; each chunk is at most 1024 bytes.
                            while (zipInputStream.read(dataBytes).also { bytesRead = it } > 0) {
                                bufferedOutputStream.write(dataBytes, 0, bytesRead)
                            }

                            } finally {
                                // Closing the buffered stream first flushes its last chunk into
                                // the file.
                                bufferedOutputStream.close()
                                fileOutputStream.close()
                            }
                        } else {
                            val dir = File(outputDir.absolutePath + "/" + entry.name)
                            if (!dir.isDirectory) {
                                dir.mkdirs()
                            }
                        }
                        // closeEntry skips any unread data, so nextEntry starts at the next entry
                        // header.
                        zipInputStream.closeEntry()
                        entry = zipInputStream.nextEntry
                    } while (entry != null)
                    } finally {
                        zipInputStream.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    // The IOException is logged and rethrown here, and the outer catch then turns
                    // it into ApiException.
                    throw e
                }
            } catch (e: Exception) {
                throw ApiException(errorMessages.findCategoryByName("APP_ERROR_FILE_BROKEN"))
            }
        }

        @Throws(ApiException::class)
        fun extractZipWithProgress(zipFile: File?, outputDir: File, progressCallback: IntValueHandler) {
            val errorMessages = SightDataCache
            try {
                if (zipFile == null) throw ApiException(errorMessages.findCategoryByName("APP_ERROR_FILE_BROKEN"))
                if (!outputDir.exists()) {
                    if (!outputDir.mkdirs()) {
                        throw ApiException(errorMessages.findCategoryByName("APP_ERROR_FILE_BROKEN"))
                    }
                }
                val zipArchive = net.lingala.zip4j.ZipFile(zipFile)
                if (!zipArchive.isValidZipFile) {
                    throw ApiException(errorMessages.findCategoryByName("APP_ERROR_FILE_BROKEN"))
                }
                if (zipArchive.isEncrypted) {
                    // Encrypted archives are opened with a fixed password set in code.
                    zipArchive.setPassword("<ZIP_PASSWORD>".toCharArray())
                }
                val headers = zipArchive.fileHeaders
                    ?: throw ApiException(errorMessages.findCategoryByName("APP_ERROR_FILE_BROKEN"))
                val headerCount = headers.size
                // With no entries the method returns without ever calling progressCallback.
                if (headerCount <= 0) return
                headers.forEachIndexed { idx, header ->
                    val entryFileName = header.fileName ?: throw IOException("Invalid zip entry found: null")
                    // reject entries that would be written outside outputDir
                    val canonicalPath = File(outputDir, entryFileName).canonicalPath
                    val canonicalOutputPath = outputDir.canonicalPath
                    if (canonicalPath != canonicalOutputPath &&
                        !canonicalPath.startsWith(canonicalOutputPath + File.separator, false)) {
                        throw IOException("Invalid zip entry found: " + entryFileName)
                    }
                    // zip4j writes the named entry under outputDir, creating its directories
                    // itself.
                    zipArchive.extractFile(entryFileName, outputDir.absolutePath)
                    val pos = idx + 1
                    // Progress is the share of entries done, in whole percent by integer division:
                    // with 3 entries the callback gets 33, 66 and 100, and the last call is always
                    // 100. An exception from the callback is also turned into ApiException.
                    progressCallback.invoke(pos * 100 / headerCount)
                }
            } catch (e: Exception) {
                throw ApiException(errorMessages.findCategoryByName("APP_ERROR_FILE_BROKEN"))
            }
        }

    }

}
