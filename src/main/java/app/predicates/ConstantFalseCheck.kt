package app.predicates

import kotlin.Function0 as ZeroArgFunction

/** Function that returns false on every invocation. */
object ConstantFalseCheck : ZeroArgFunction<Boolean> {
    /**
     * Never reads any state and always yields false.
     */
    override operator fun invoke(): Boolean = false
}
