package com.quanefen.sight.common.util

import android.content.Context

/**
 * Text of the string resource [key], formatted with [args].
 */
object StringUtil {

    @JvmStatic
    fun getText(context: Context?, key: String?, args: List<String>?): String =
        ResourceUtil.formatString(context, key, args)

    /** A builder holding [first] followed by [second]. */
    @JvmStatic
    fun concat(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)
}
