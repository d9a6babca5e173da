package gb

/** Holder of the shared empty list [a]. */
object x_2 {
    @JvmField
    val a: List<Nothing> = emptyList()
}
