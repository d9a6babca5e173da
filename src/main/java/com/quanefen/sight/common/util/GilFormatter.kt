package com.quanefen.sight.common.util

/**
 * Formats a gil amount with thousands separators.
 */
object GilFormatter {

    @JvmStatic
    fun format(gil: Number): String = CountFormatter.formatGil(gil)
}
