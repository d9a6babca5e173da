package lists

/** List helpers of the item tasks. */
object StringUtils {
    /** A read-only list holding only [item]. */
    @JvmStatic
    fun <T> toSingletonList(item: T): List<T> = listOf(item)
}
