package app.functions

/** A predicate named by its match method; it is a [app.predicate.ResultPredicate] too. */
fun interface ResultPredicate : app.predicate.ResultPredicate {
    fun matches(value: Any?): Boolean

    override fun test(value: Any?): Boolean = matches(value)
}
