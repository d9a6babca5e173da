package com.quanefen.sight.common.util

import android.content.Context

/**
 * Formats the string resource [key] (or a template holding {} / [] tokens) with [args].
 */
object TextFormatter {

    @JvmStatic
    fun format(context: Context?, key: String?, args: List<String?>?): String =
        ResourceUtil.formatString(context, key, args)
}
