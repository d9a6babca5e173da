/*
 * Every overload widens its value to Long and then formats it with US integer grouping. The
 * separator is a comma whatever the device locale is.
 */
package com.quanefen.sight.common.util

import java.text.NumberFormat
import java.util.Locale

/**
 * Formats counts and gil amounts with thousands separators (12000 -> "12,000").
 */
object CountFormatter {

    /**
     * -1500 gives "-1,500".
     */
    private fun grouped(value: Long): String = NumberFormat.getIntegerInstance(Locale.US).format(value)

    @JvmStatic
    fun format(value: Int): String = grouped(value.toLong())

    @JvmStatic
    fun format(value: Long): String = grouped(value)

    @JvmStatic
    fun formatNumber(value: Int): String = grouped(value.toLong())

    /**
     * toLong truncates fractions, so 1234.9 gives "1,234".
     */
    @JvmStatic
    fun formatCount(value: Number): String = grouped(value.toLong())

    @JvmStatic
    fun formatGil(value: Number): String = grouped(value.toLong())
}
