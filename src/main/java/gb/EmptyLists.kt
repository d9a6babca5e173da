package gb

/** The shared empty list; usable as a List itself or through [EMPTY]. */
object EmptyLists : List<Nothing> by emptyList() {
    @JvmField
    val EMPTY: List<Nothing> = emptyList()

    override fun equals(other: Any?): Boolean = other is List<*> && other.isEmpty()

    override fun hashCode(): Int = 1

    override fun toString(): String = "[]"
}
