package gb

/** The elements that are not null, in order. */
fun <T : Any> Iterable<T?>.i1(): List<T> = filterNotNull()
