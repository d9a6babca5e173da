package sql

/** Helpers for building SQL with bound parameters. */
object PlaceholderUtil {
    /** Joins the given placeholders (or keys) with commas, e.g. ["?", "?"] gives "?,?". */
    @JvmStatic
    fun joinKeys(keys: List<Any?>): String = keys.joinToString(",")
}
