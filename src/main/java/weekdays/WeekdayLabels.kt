package weekdays

/** Gives the label shown for a day of the week (a Calendar.DAY_OF_WEEK value). */
fun interface WeekdayLabels {
    fun label(day: Int): CharSequence?
}
