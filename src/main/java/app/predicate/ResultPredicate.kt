package app.predicate

/** Accepts or rejects one element of a cached list (see CursorUtil.find). */
fun interface ResultPredicate {
    fun test(value: Any?): Boolean
}
