package v4

/** List building helpers. */
object CollectionHelper {
    @JvmStatic
    fun <T> listOf(value: T): List<T> = kotlin.collections.listOf(value)
}
