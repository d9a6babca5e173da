package gb

/** Holder of the shared empty list [EMPTY]. */
object x_2 {
    @JvmField
    val EMPTY: List<Nothing> = emptyList()
}
