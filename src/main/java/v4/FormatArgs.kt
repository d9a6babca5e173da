package v4

/** Argument lists for string templates. */
object FormatArgs {
    @JvmStatic
    fun <T> of(value: T): List<T> = listOf(value)
}
