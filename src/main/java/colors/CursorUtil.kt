package colors

/** Colour list helpers. */
object CursorUtil {
    /** The two colours of a two-stop gradient, start first. */
    @JvmStatic
    fun toColorArray(first: Int, second: Int): IntArray = intArrayOf(first, second)
}
