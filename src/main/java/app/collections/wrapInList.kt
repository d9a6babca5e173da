package app.collections

/** A one-element list holding [value] (a null value is kept as the element). */
@Suppress("UNCHECKED_CAST")
fun <T> wrapInList(value: T?): List<T> = java.util.Collections.singletonList(value) as List<T>
