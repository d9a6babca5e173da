package v4

/** The id as a one-element id list. */
fun String.toIdList(): List<String> = listOf(this)
