package dates

/** A month of a year; month counts from 0 (January), as Calendar.MONTH does. */
data class MonthEntry(val year: Int, val month: Int)
