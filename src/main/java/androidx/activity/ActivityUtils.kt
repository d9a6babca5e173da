package androidx.activity

/** String building helper of the app's query code. */
object ActivityUtils {
    /** Appends [first] then [second] to [builder] and returns the whole text. */
    @JvmStatic
    fun appendTwoStrings(builder: StringBuilder, first: String?, second: String?): String =
        builder.append(first).append(second).toString()
}
