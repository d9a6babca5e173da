package app.text

/** Small helpers for text read from network responses. */
object TextHelper {
    /** The line without leading and trailing whitespace; "" when there is no line (end of stream). */
    @JvmStatic
    fun trimLine(line: String?): String = line?.trim().orEmpty()
}
