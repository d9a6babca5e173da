package common

import dates.MonthEntry

/** Gives the title shown for a month of a calendar. */
fun interface MonthLabelFormatter {
    fun format(entry: MonthEntry): CharSequence
}
