package gb

/** The first element; throws NoSuchElementException when the list is empty. */
fun <T> List<T>.l1(): T = first()
