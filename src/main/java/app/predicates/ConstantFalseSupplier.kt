package app.predicates

import kotlin.Function0 as ZeroArgFunction

/** Function that returns false on every invocation. */
object ConstantFalseSupplier : ZeroArgFunction<Boolean> {
    /**
     * Stateless singleton that returns false with no side effects.
     */
    override operator fun invoke(): Boolean = false
}
