package util.strings

/** Small string helpers for message arguments. */
object StringUtils {
    /** [value] as the only element of a list, e.g. a single message argument. */
    @JvmStatic
    fun wrapInList(value: String): List<String> = listOf(value)
}
