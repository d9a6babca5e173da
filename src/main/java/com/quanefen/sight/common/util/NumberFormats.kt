package com.quanefen.sight.common.util

/**
 * Number formatting for Java callers (static import of formatCount).
 */
object NumberFormats {

    @JvmStatic
    fun formatCount(value: Int): String = CountFormatter.format(value)

    @JvmStatic
    fun formatCount(value: Long): String = CountFormatter.format(value)
}
